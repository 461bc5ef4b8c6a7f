package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import unnamed.stub.MongoStandIn;

import static unnamed.TestApp.click;
import static unnamed.TestApp.find;
import static unnamed.TestApp.findLabelled;

/**
 * The connection jobs through the Connection Manager dialog against the stand-in (and a
 * local sshd for the tunnel). The dialogs are answered from a display timer, step by step; a guard
 * timer closes every shell, so no test can hang. The connections file lives in a temporary home.
 */
@Timeout(150)
class ConnectionJobsTest {

    /** From URI → To URI must give this back unchanged (the order is To URI's). */
    private static final String URI = "mongodb://bob:s3cret@127.0.0.1:27018/admin?ssl=true&maxIdleTimeMS=500"
            + "&3t.sslSelfSignedCerts=false&3t.ssh=true&3t.sshAddress=127.0.0.1&3t.sshPort=2222"
            + "&3t.sshAuthMode=password&3t.sshUser=tunnel&3t.sshPassword=pw&3t.databases=shop,stock";

    @TempDir
    static Path home;
    private static String realHome;
    private static MongoStandIn standIn;

    private final Display display = Display.getDefault();
    private final Shell parent = new Shell(display);
    private final Deque<Map.Entry<String, Predicate<Shell>>> steps = new ArrayDeque<>();
    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            display.timerExec(100, this);
            Shell s = steps.isEmpty() ? null : shell(steps.peek().getKey());
            // taken off first: an action may block in the next dialog while this timer answers it
            Map.Entry<String, Predicate<Shell>> step = null == s ? null : steps.poll();
            if (null != step && !step.getValue().test(s)) {
                steps.addFirst(step);
            }
        }
    };
    private final Runnable guard = () -> {
        for (Shell s : display.getShells()) {
            if (s != parent && !s.isDisposed()) {
                s.close();
            }
        }
    };

    @BeforeAll
    static void startServer() {
        realHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString()); // AppDirectories and CM read the connections file here
        standIn = MongoStandIn.start(0);
        try (MongoClient client = new MongoClient(MongoStandIn.HOST, standIn.getPort())) {
            client.getDatabase("shop").getCollection("orders").insertOne(new org.bson.Document("n", 1));
        }
    }

    @AfterAll
    static void stopServer() {
        standIn.close();
        System.setProperty("user.home", realHome);
    }

    @AfterEach
    void stopAnswering() {
        display.timerExec(-1, answer);
        display.timerExec(-1, guard);
        parent.dispose();
    }

    @Test
    void wrongPortShowsStatusFailure() throws IOException {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ConnectionManager cm = manager(standInInfo(closedPort));
        List<String> rows = new ArrayList<>();
        step("Connection Manager", click("Connect"));
        step("Connection Status", s -> {
            for (TableItem item : find(s, Table.class).getItems()) {
                rows.add(item.getText(0) + ": " + item.getText(1));
            }
            return click("OK").test(s);
        });
        step("Connection Manager", s -> !cm.hasActive() && click("Close").test(s));
        // the program sets no server-selection timeout: the driver's 30 s apply
        assertNull(run(cm, 60_000));
        assertEquals(List.of("Connected to MongoDB instance: Failed"), rows);
    }

    @Test
    void savedConnectionReloadsAndSurvivesDeletingItsCopy() {
        ConnectionManager cm = new DefaultConnectionManager();
        step("Connection Manager", click("&New Connection"));
        importUri();
        step("New Connection", s -> {
            find(s, Text.class).setText("shop server"); // the name field
            ConnectionDialog d = (ConnectionDialog) s.getData();
            for (int type : new int[] {1, 0}) { // to Replica Set and back keeps the server
                d.connectionTypeCombo.select(type);
                d.connectionTypeCombo.notifyListeners(SWT.Selection, new Event());
            }
            return click("&Save").test(s);
        });
        step("Connection Manager", click("Close"));
        run(cm, 30_000);
        ConnectionInfo2 saved = (ConnectionInfo2) cm.connections.get(0);
        assertEquals("bob", saved.getUserName());
        assertEquals("127.0.0.1:27018", saved.getServer() + ":" + saved.getPort());

        ConnectionManager reloaded = new DefaultConnectionManager();
        assertEquals(1, reloaded.connections.size());
        assertEquals(saved.toDetailString(), ((ConnectionInfo2) reloaded.connections.get(0)).toDetailString());
        step("Connection Manager", click("&Clone"));
        step("New Connection", click("&Save"));
        step("Connection Manager", click("&Delete")); // the copy is the selected row
        step("Are you sure?", click("OK"));
        step("Connection Manager", click("Close"));
        run(reloaded, 30_000);

        List<?> left = new DefaultConnectionManager().connections;
        assertEquals(1, left.size());
        ConnectionInfo2 kept = (ConnectionInfo2) left.get(0);
        assertEquals(saved.toDetailString(), kept.toDetailString());
        assertEquals("s3cret", new String(kept.getUserPwd()));
        assertEquals("pw", new String(kept.getSshPassword()));
    }

    @Test
    void fromUriToUriKeepsEverything() {
        ConnectionManager cm = new DefaultConnectionManager();
        String[] exported = new String[1];
        step("Connection Manager", click("&New Connection"));
        importUri();
        step("New Connection", click("To &URI..."));
        step("Export URI", s -> {
            exported[0] = find(s, Text.class).getText();
            return click("Close").test(s);
        });
        step("New Connection", click("Cancel"));
        step("Connection Manager", click("Close"));
        run(cm, 30_000);
        assertEquals(URI, exported[0]);
    }

    @Test
    void sshTunnelListsDatabases() throws Exception {
        assumeTrue(Files.isExecutable(Paths.get("/usr/sbin/sshd")), "openssh-server is not installed");
        String user = "conntunnel", password = UUID.randomUUID().toString();
        if (exec("id", user) != 0) {
            assertEquals(0, exec("useradd", "-M", user));
        }
        assertEquals(0, exec("sh", "-c", "echo '" + user + ":" + password + "' | chpasswd"));
        Path dir = Files.createDirectories(home.resolve("sshd"));
        assertEquals(0, exec("ssh-keygen", "-q", "-t", "rsa", "-N", "", "-f", dir.resolve("host_rsa").toString()));
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // ganymed-ssh2 262 signs and exchanges keys with SHA-1 only
        Files.write(dir.resolve("sshd_config"), List.of("ListenAddress 127.0.0.1", "Port " + port,
                "HostKey " + dir.resolve("host_rsa"), "PidFile " + dir.resolve("sshd.pid"), "UsePAM no",
                "PasswordAuthentication yes", "AllowUsers " + user, "AllowTcpForwarding yes",
                "HostKeyAlgorithms +ssh-rsa", "KexAlgorithms +diffie-hellman-group14-sha1"));
        Files.createDirectories(Paths.get("/run/sshd"));
        Process sshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", dir.resolve("sshd_config").toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("sshd.log").toFile()).start();
        try {
            for (int i = 0; !listening(port); i++) {
                assertTrue(i < 100 && sshd.isAlive(), Files.readString(dir.resolve("sshd.log")));
                Thread.sleep(100);
            }
            ConnectionInfo2 info = standInInfo(standIn.getPort());
            info.setUseSSH(true);
            info.setSshAddress("127.0.0.1");
            info.setSshPort(Integer.toString(port));
            info.setSshUserName(user);
            info.setSshPassword(password.toCharArray(), false);
            ConnectionManager cm = manager(info);
            Connection2 conn = connectFromManager(cm);
            assertNotNull(conn, Files.readString(dir.resolve("sshd.log")));
            assertNotNull(conn.getSession());
            assertTrue(conn.getDatabaseNames().contains("shop"), conn.getDatabaseNames().toString());
            cm.closeConnection(conn);
        } finally {
            sshd.destroy();
        }
    }

    @Test
    void discoverFindsTheReplicaSetsMembersAndKeepsThePreferredOne() {
        List<MongoStandIn> set = MongoStandIn.startReplicaSet("rs0", 0, 0);
        try {
            String primary = MongoStandIn.HOST + ":" + set.get(0).getPort();
            String secondary = MongoStandIn.HOST + ":" + set.get(1).getPort();
            ConnectionManager cm = new DefaultConnectionManager();
            List<String> found = new ArrayList<>();
            step("Connection Manager", click("&New Connection"));
            step("New Connection", s -> {
                ConnectionDialog d = (ConnectionDialog) s.getData();
                d.connectionTypeCombo.select(1);
                d.connectionTypeCombo.notifyListeners(SWT.Selection, new Event());
                d.directServerText.setText(MongoStandIn.HOST); // the seed that Add... offers
                d.directPortText.setText(Integer.toString(set.get(1).getPort()));
                return click("&Add...").test(s);
            });
            step("Add New Replica Set Member", click("OK"));
            step("New Connection", click("&Discover"));
            step("New Connection", s -> {
                ConnectionDialog d = (ConnectionDialog) s.getData();
                if (d.members.size() < 2) {
                    return false;
                }
                for (Object m : d.members) {
                    ReplicaSetMember member = (ReplicaSetMember) m;
                    found.add(member + " " + member.getRole().label + " " + member.getRole().detail);
                }
                d.memberViewer.setSelection(new StructuredSelection(d.members.stream().filter(m -> m.toString().equals(secondary)).findFirst().get()));
                return click("&Set Preferred").test(s);
            });
            step("New Connection", s -> { // editing the preferred member's address keeps it preferred
                ((ConnectionDialog) s.getData()).memberViewer.getControl().notifyListeners(SWT.DefaultSelection, new Event());
                return true;
            });
            step("Edit Replica Set Member", s -> {
                find(s, Text.class).setText("localhost");
                return click("OK").test(s);
            });
            step("New Connection", s -> {
                find(s, Text.class).setText("replica set");
                return click("&Save").test(s);
            });
            step("Connection Manager", click("Close"));
            run(cm, 30_000);
            assertEquals(Set.of(primary + " rs0 PRIMARY", secondary + " rs0 SECONDARY"), Set.copyOf(found));
            ConnectionInfo2 saved = (ConnectionInfo2) new DefaultConnectionManager().connections.stream()
                    .filter(c -> "replica set".equals(((ConnectionInfo2) c).getName())).findFirst().get();
            assertEquals(2, saved.getReplicaMembers().length);
            for (ReplicaSetMember member : saved.getReplicaMembers()) {
                assertEquals(member.toString().equals(secondary.replace(MongoStandIn.HOST, "localhost")), member.isPreferred(), member.toString());
            }
        } finally {
            set.forEach(MongoStandIn::close);
        }
    }

    private static ConnectionInfo2 standInInfo(int port) {
        ConnectionInfo2 info = new ConnectionInfo2();
        info.setName("stand-in");
        info.setServer(MongoStandIn.HOST);
        info.setPort(Integer.toString(port));
        return info;
    }

    /** A manager whose list holds only the given connection (the list file is not written). */
    private static ConnectionManager manager(ConnectionInfo2 info) {
        ConnectionManager cm = new DefaultConnectionManager();
        cm.connections.clear();
        cm.connections.add(info);
        return cm;
    }

    /** File ▸ Connect…, the first row selected, Connect: the dialog closes on success. */
    private Connection2 connectFromManager(ConnectionManager cm) {
        step("Connection Manager", click("Connect"));
        return run(cm, 60_000);
    }

    private void importUri() {
        step("New Connection", click("&From URI..."));
        step("Import URI", s -> {
            find(s, Text.class).setText(URI);
            return click("OK").test(s);
        });
    }

    private Connection2 run(ConnectionManager cm, int guardMs) {
        display.timerExec(100, answer);
        display.timerExec(guardMs, guard);
        Connection2 result = cm.openConnectionList(parent);
        display.timerExec(-1, guard);
        assertTrue(steps.isEmpty(), "dialog not answered: " + steps.peek());
        return result;
    }

    private void step(String title, Predicate<Shell> action) {
        steps.add(new SimpleEntry<>(title, action));
    }

    private Shell shell(String title) {
        for (Shell s : display.getShells()) {
            if (s.isVisible() && title.equals(s.getText())) {
                return s;
            }
        }
        return null;
    }

    private static int exec(String... command) throws IOException, InterruptedException {
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket(MongoStandIn.HOST, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
