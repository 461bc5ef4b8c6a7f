package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import t3.dataman.mongodb.app.AppRunner;
import unnamed.stub.MongoStandIn;

/**
 * The program behind the licence, for tests: the steps AppRunner.main takes after its licence
 * check (the signing certificate is absent, so the real start ends at the refusal). Settings, the
 * main window, the licence agreement accepted, the controller's init and start, open. Dialogs the
 * program opens are answered step by step from a display timer; a guard timer closes every other
 * shell, so a test can fail but never hang.
 */
final class TestApp implements AutoCloseable {

    final Display display = Display.getDefault();
    final MainWindow window;
    final DatabaseExplorer explorer;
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

    private final Runnable guard = new Runnable() {
        @Override
        public void run() {
            for (Shell s : display.getShells()) {
                if (s != window.getShell() && !s.isDisposed()) {
                    s.close();
                }
            }
        }
    };

    TestApp() {
        AppDirectories.setCurrentApp(AppId.DM);
        ExecutableLocator.setExecutableName("mongo");
        AppPreferences.instance.initForClass(AppRunner.class);
        window = new MainWindow(display);
        step("", click("Accept")); // the licence agreement, the first time only
        run(30_000, () -> AppDirectories.launchApp(AppRunner.class, window.getShell()));
        steps.clear();
        AppPreferences.instance.setStartupWithCM(false); // the Connection Manager is opened by the tests
        explorer = new DatabaseExplorer();
        explorer.init(window);
        explorer.start();
        window.open();
    }

    /** File ▸ Connect…, the stand-in's connection chosen in the Connection Manager, Connect. */
    Connection2 connect(MongoStandIn standIn) {
        ConnectionInfo2 info = new ConnectionInfo2();
        info.setName("stand-in");
        info.setServer(MongoStandIn.HOST);
        info.setPort(Integer.toString(standIn.getPort()));
        explorer.connectionManager.connections.clear();
        explorer.connectionManager.connections.add(info);
        step("Connection Manager", click("Connect"));
        run(30_000, () -> menu("Co&nnect...").notifyListeners(SWT.Selection, new Event()));
        assertTrue(steps.isEmpty(), "dialog not answered: " + steps.peek());
        ServerNode node = (ServerNode) explorer.connections.get(explorer.connections.size() - 1);
        return node.getClient();
    }

    /** Queues an answer for the next shell with this title ("" for a shell with no title). */
    void step(String title, Predicate<Shell> action) {
        steps.add(new SimpleEntry<>(title, action));
    }

    boolean answered() {
        return steps.isEmpty();
    }

    /** Runs an action that may open dialogs, answering them; every shell left is closed after guardMs. */
    void run(int guardMs, Runnable action) {
        display.timerExec(100, answer);
        display.timerExec(guardMs, guard);
        try {
            action.run();
        } finally {
            display.timerExec(-1, guard);
            display.timerExec(-1, answer);
        }
    }

    /** Spins the event loop until the condition holds or the time is up. */
    boolean waitFor(int timeoutMs, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        display.timerExec(100, answer);
        Runnable closeLeftover = guard::run; // its own timer: run()'s guard stays set
        display.timerExec(timeoutMs, closeLeftover); // a dialog nobody answers is closed, not waited on
        try {
            while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
                // drained first: on GTK, posted runnables (background results) run only once no window
                // event is pending, and a condition that expands the tree makes new events each time
                while (display.readAndDispatch() && System.currentTimeMillis() < end) {
                }
                display.timerExec(20, () -> { });
                display.sleep();
            }
        } finally {
            display.timerExec(-1, closeLeftover);
            display.timerExec(-1, answer);
        }
        return condition.getAsBoolean();
    }

    /** The menu bar's item whose label starts with this text, in any submenu. */
    MenuItem menu(String label) {
        MenuItem item = menuItem(window.getShell().getMenuBar(), label);
        assertNotNull(item, label);
        return item;
    }

    /** The explorer tree's item on this path of labels (startsWith) under the first server, expanded down to it. */
    TreeItem treeItem(String... path) {
        TreeItem[] found = {window.getNavigator().getTree().getItem(0)};
        for (String name : path) {
            TreeItem parent = found[0];
            waitFor(10_000, () -> {
                window.getNavigator().getTreeViewer().setExpandedState(parent.getData(), true); // this node's children only
                for (TreeItem child : parent.getItems()) {
                    found[0] = child.getText().startsWith(name) ? child : found[0];
                }
                return found[0] != parent;
            });
            assertTrue(found[0] != parent, name);
        }
        return found[0];
    }

    Shell shell(String title) {
        for (Shell s : display.getShells()) {
            if (s.isVisible() && s != window.getShell() && title.equals(s.getText())) {
                return s;
            }
        }
        return null;
    }

    /** Presses the enabled button or tool item with this label; false (try again) while it is disabled. */
    static Predicate<Shell> click(String label) {
        return s -> {
            Widget w = findLabelled(s, label);
            boolean enabled = w instanceof Button ? ((Button) w).isEnabled()
                    : w instanceof ToolItem && ((ToolItem) w).isEnabled();
            if (enabled) {
                w.notifyListeners(SWT.Selection, new Event());
            }
            return enabled;
        };
    }

    static MenuItem menuItem(Menu menu, String label) {
        for (MenuItem item : menu.getItems()) {
            MenuItem found = item.getText().startsWith(label) ? item
                    : null == item.getMenu() ? null : menuItem(item.getMenu(), label);
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    static Widget findLabelled(Composite parent, String label) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Button && label.equals(((Button) c).getText())) {
                return c;
            }
            if (c instanceof ToolBar) {
                for (ToolItem item : ((ToolBar) c).getItems()) {
                    if (label.equals(item.getText())) {
                        return item;
                    }
                }
            }
            Widget found = c instanceof Composite ? findLabelled((Composite) c, label) : null;
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    /** The first control of this type, depth first. */
    static <T extends Control> T find(Composite parent, Class<T> type) {
        for (Control c : parent.getChildren()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            T found = c instanceof Composite ? find((Composite) c, type) : null;
            if (null != found) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (!window.getShell().isDisposed()) {
            for (Object node : new ArrayList<Object>(explorer.connections)) {
                explorer.closeConnection(((ServerNode) node).getClient());
            }
            window.getShell().dispose();
        }
        explorer.dispose(); // as AppRunner does after its event loop
        // background results still posted to the closed window run here, not in the next test
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            try {
                if (!display.readAndDispatch()) {
                    Thread.sleep(10);
                }
            } catch (SWTException | InterruptedException e) {
                // a widget of the closed window
            }
        }
        Window.setDefaultImages(new Image[0]); // the window's icons are disposed with it
    }
}
