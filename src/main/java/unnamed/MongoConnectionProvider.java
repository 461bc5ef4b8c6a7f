/*
 * Opens, inspects and closes MongoDB client connections described by a ConnectionInfo2, and
 * converts such configurations to and from connection-string URIs. openConnection may open an SSH
 * session and builds a list of candidate servers from the connection mode; for a replica set,
 * selectServers may first ask discoverReplicaSet for the live members. It then tries the
 * candidates in random order through connectToServer until one works. connectToServer builds the
 * client, checks authentication, reads the user's roles, then calls disconnect(conn, false) to
 * fill the connection's database names before it reads the server version. parseUri and buildUri
 * carry settings a standard URI cannot hold as extra query options whose keys share the prefix of
 * the constants below.
 */
package unnamed;

import com.google.common.base.Strings;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.CommandResult;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoClientURI;
import com.mongodb.MongoCommandException;
import com.mongodb.MongoCredential;
import com.mongodb.MongoException;
import com.mongodb.MongoSecurityException;
import com.mongodb.MongoSocketException;
import com.mongodb.MongoTimeoutException;
import com.mongodb.ReadPreference;
import com.mongodb.ServerAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import lombok.SneakyThrows;
import org.pmw.tinylog.Logger;

/**
 * Holds no instance state apart from constants, so each method works only from its arguments;
 * every Connection2 it creates gets a reference back to this provider.
 */
public class MongoConnectionProvider implements ConnectionManager2 {

    /**
     * Query-option keys for the extra settings. parseOptions lower-cases keys and getOption
     * lower-cases the key it looks up, so parsing ignores their case, while buildUri writes them
     * exactly as spelled here.
     */
    private static final String SSL_SELF_SIGNED_CERTS = "3t.sslSelfSignedCerts";
    private static final String SSH = "3t.ssh";
    private static final String SSH_ADDRESS = "3t.sshAddress";
    private static final String SSH_PORT = "3t.sshPort";
    private static final String SSH_AUTH_MODE = "3t.sshAuthMode";
    private static final String SSH_PK_PATH = "3t.sshPKPath";
    private static final String SSH_PK_PASSPHRASE = "3t.sshPKPassphrase";
    private static final String SSH_USE_PK_PASSPHRASE="3t.sshUsePKPassphrase";
    private static final String SSH_PASSWORD = "3t.sshPassword";
    private static final String SSH_USER = "3t.sshUser";
    private static final String RS_CONNECT_TO = "3t.rsConnectTo";
    private static final String RS_PREFERRED_MEMBER = "3t.rsPreferredMember";
    private static final String SHARDED = "3t.sharded";
    private static final String DATABASES = "3t.databases";

    /**
     * Opens one client to one server and returns a ready Connection2, or throws
     * ConnectionException. When SSH is on and no session is passed in, it opens its own session t,
     * and only t is closed on failure; a passed-in session stays open for the caller, who may
     * retry other servers through it. The password array is overwritten in the finally block
     * whether the attempt succeeds or fails.
     */
    Connection2 connectToServer(ServerAddress2 server, SshSession session, ConnectionInfo2 configuration) throws ConnectionException {
        MongoClient client = null;
        char[] password = null;
        String host = server.getHost();
        int port = server.getPort();
        // The session stored on the new connection: either the caller's session or the one opened
        // here.
        SshSession tunnel = session;
        SshSession t = null;
        Logger.debug("Attempting to connect to: {0}", server.toString());
        try {
            if (configuration.isUseSSH()) {
                if (null == session) {
                    // create a session if one is not already active
                    t = SshSessions.connect(configuration);
                    if (null == t) {
                        throw new ConnectionException(configuration.getSshAddress(), configuration.getSshPort(), "Failed to create the SSH tunnel.", ConnectionErrorType.CONNECTION_SSH_ERROR);
                    }
                    tunnel = t;
                }
                // The client is pointed at localhost on the port returned by forwardPort, so the
                // ServerAddress built below uses host and port rather than the server's own
                // values.
                port = tunnel.forwardPort(server.getHost(), server.getPort());
                host = "localhost";
            }

            // An empty list makes the client connect without credentials.
            List<MongoCredential> mc = new ArrayList<>();

            if (configuration.isUseAuthentication()) {
                // Kept in a local so the finally block can overwrite it after the credential has
                // been built.
                password = configuration.getUserPwd();
                MongoCredential credential = MongoCredential.createCredential(configuration.getUserName(), configuration.getUserDB(), password);
                mc = new ArrayList<>();
                mc.add(credential);
            }

            MongoClientOptions.Builder optionsBuilder = new MongoClientOptions.Builder();
            if (configuration.isUseSSL()) {
                SocketFactory socketFactory;
                // Accepting self-signed certificates swaps the JVM's default SSL socket factory
                // for the one from TrustAllSslFactory; without SSL the options keep the driver's
                // plain sockets.
                if (configuration.isAcceptSelfSignedCerts()) {
                    socketFactory = TrustAllSslFactory.getSocketFactory();
                } else {
                    socketFactory = SSLSocketFactory.getDefault();
                }
                optionsBuilder.socketFactory(socketFactory);
            }

            // A REPLICA connection with SECONDARY or PREFERRED reads secondaryPreferred, and with
            // any other preference keeps the driver's default. DIRECT uses primaryPreferred, so
            // reads through a single server still work when it is not the primary. SHARD maps each
            // ShardReadPref to the ReadPreference of the same name.
            switch (configuration.getConnectionMode()) {
                case REPLICA:
                    switch (configuration.getReplicaConnectionPrefs()) {
                        case SECONDARY:
                        case PREFERRED:
                            optionsBuilder.readPreference(ReadPreference.secondaryPreferred());
                            break;
                    }
                    break;
                case DIRECT:
                    optionsBuilder.readPreference(ReadPreference.primaryPreferred());
                    break;
                case SHARD:
                    switch (configuration.getShardReplicaReadPrefs()) {
                        case PRIMARY:
                            optionsBuilder.readPreference(ReadPreference.primary());
                            break;
                        case PRIMARY_PREFERRED:
                            optionsBuilder.readPreference(ReadPreference.primaryPreferred());
                            break;
                        case SECONDARY:
                            optionsBuilder.readPreference(ReadPreference.secondary());
                            break;
                        case SECONDARY_PREFERRED:
                            optionsBuilder.readPreference(ReadPreference.secondaryPreferred());
                            break;
                        case NEAREST:
                            optionsBuilder.readPreference(ReadPreference.nearest());
                            break;
                    }

                    break;
            }

            // The idle time is passed through unchanged; buildUri only writes it when it is above
            // zero, which keeps a round trip through a URI consistent.
            optionsBuilder.maxConnectionIdleTime(configuration.getAdvancedMaxConnectionIdleTime());

            MongoClientOptions options = optionsBuilder.build();

            ServerAddress serverAddress = new ServerAddress(host, port);

            client = new MongoClient(serverAddress, mc, options);
            if (configuration.isUseAuthentication()) {
                // the client logs in with the credential on its first command
                try {
                    // Only a MongoSecurityException becomes AUTHENTICATION_ERROR here; other
                    // MongoExceptions, such as a refused socket, reach the outer handlers, which
                    // close the client.
                    client.getDB(configuration.getUserDB()).command("ping");
                } catch (MongoSecurityException ex) {
                    throw new ConnectionException(server, "Authentication failed.", ConnectionErrorType.AUTHENTICATION_ERROR);
                }
            }

            // u stays null when authentication is off or the usersInfo query fails; failures are
            // only logged, so the connection still opens without role data.
            User u = null;
            if (configuration.isUseAuthentication()) {
                try {
                    BasicDBObject cmd = new BasicDBObject();
                    // usersInfo with showPrivileges asks for the named user and its roles in the
                    // user database; the query is sent to the primary, and collectUsers turns the
                    // reply into a UserList searched by name.
                    cmd.put("usersInfo", configuration.getUserName());
                    cmd.put("showPrivileges", true);

                    CommandResult result = client.getDB(configuration.getUserDB()).command(cmd, ReadPreference.primary());
                    if (result.ok()) {
                        UserList s = new UserList();
                        UserRoleManager.collectUsers(result, configuration.getUserDB(), s);
                        u = s.findUserByName(configuration.getUserName());
                    }
                } catch (Exception ex) {
                    Logger.debug(ex.getMessage());
                }
            }

            // The connection keeps the client, the tunnel and the server so close() and the error
            // messages of later calls can use them.
            Connection2 conn = new Connection2(configuration, client, this);
            conn.setSession(tunnel);
            conn.setServer(server);
            conn.setOptions(u);

            // Called with complete set to false, this only fills the connection's database names
            // and loads no collections. It must come after setOptions(u), because it adds the
            // databases of the user's roles from getOptions(); a failure throws
            // ConnectionException, which the matching handler below rethrows after closing the
            // client.
            disconnect(conn, false);

            try {
                // A failing buildinfo is only logged and leaves the server version unset; the
                // connection is still returned.
                CommandResult cr = client.getDB("admin").command("buildinfo");
                if (cr != null && cr.containsField("version")) {
                    conn.setServerVersion((String) cr.get("version"));
                    Logger.debug("Connected to MongoDB server " + conn.getServerVersion());
                }
            } catch (Exception ex) {
                Logger.error(ex, "Failed to discover the version of the DB (buildinfo didn't work).");
            }
            Logger.debug("Success connecting to: {0}", server.toString());

            return conn;
        } catch (SshException sshEx) {
            if (null != client) {
                client.close();
            }
            if (null != t) {
                t.close();
            }
            throw new ConnectionException(configuration.getSshAddress(), configuration.getSshPort(), sshEx.getMessage(), ConnectionErrorType.CONNECTION_SSH_ERROR);
        } catch (MongoSocketException mse) {
            if (null != client) {
                client.close();
            }
            if (null != t) {
                t.close();
            }
            // When the socket error's cause is a refused connection, its short message is used
            // instead of the driver's longer one.
            if (mse.getCause() != null && "Connection refused".equals(mse.getCause().getMessage())) {
                throw new ConnectionException(server, mse.getCause().getMessage(), ConnectionErrorType.CONNECTION_ERROR);
            } else {
                throw new ConnectionException(server, mse.getMessage(), ConnectionErrorType.CONNECTION_ERROR);
            }
        } catch (MongoException ex) {
            if (null != client) {
                client.close();
            }
            if (null != t) {
                t.close();
            }
            // The error kind is chosen by the message text: one containing "errmsg" :
            // "unauthorized" or "errmsg" : "auth fail" (for example "auth failed") becomes
            // AUTHENTICATION_ERROR, and any other MongoException becomes CONNECTION_ERROR.
            if (ex.getMessage().contains("\"errmsg\" : \"unauthorized")) {
                throw new ConnectionException(server, String.format("Unauthorized access: %s", ex.getMessage()), ConnectionErrorType.AUTHENTICATION_ERROR);
            } else if (ex.getMessage().contains("\"errmsg\" : \"auth fail")) {
                throw new ConnectionException(server, String.format("Authentication failed for user name/password: %s", ex.getMessage()), ConnectionErrorType.AUTHENTICATION_ERROR);
            }
            throw new ConnectionException(server, String.format("Connection error has occurred: %s", ex.getMessage()), ConnectionErrorType.CONNECTION_ERROR);
        } catch (ConnectionException ex) {
            if (null != client) {
                client.close();
            }
            if (null != t) {
                t.close();
            }
            throw ex;
        } catch (Exception ex) {
            if (null != client) {
                client.close();
            }
            if (null != t) {
                t.close();
            }
            throw new ConnectionException(server, String.format("An error occurred while trying to connect: %s", ex.getMessage()), ConnectionErrorType.CONNECTION_ERROR);
        } finally {
            // Runs on success and failure alike, so the copy of the password fetched from the
            // configuration is overwritten with '0' characters.
            if (password != null) {
                Arrays.fill(password, '0');
            }
        }
    }

    /**
     * Opens a connection for the configuration: one SSH session, when enabled, is shared by every
     * server attempt, candidates come from the connection mode, and the first server that connects
     * wins. When all fail, a single failure is rethrown as it is and several are merged into one
     * ConnectionException.
     */
    @Override
    public Connection2 openConnection(ConnectionInfo2 configuration) throws ConnectionException {
        Connection2 conn = null;
        SshSession ss = null;
        try {
            if (configuration.isUseSSH()) {
                ss = SshSessions.connect(configuration);
                if (null == ss) {
                    throw new ConnectionException(configuration.getSshAddress(), configuration.getSshPort(), "Failed to establish the SSH tunnel.", ConnectionErrorType.CONNECTION_SSH_ERROR);
                }
            }
        } catch (SshException sshEx) {
            if (ss != null) {
                ss.close();
            }
            throw new ConnectionException(configuration.getSshAddress(), configuration.getSshPort(), sshEx.getMessage(), ConnectionErrorType.CONNECTION_SSH_ERROR);
        }
        // DIRECT parses the port text here; for example a port of "27a17" gives "The port number
        // 27a17 is invalid." and the SSH session is closed first.
        List<ServerAddress2> servers = null;
        switch (configuration.getConnectionMode()) {
            case DIRECT:
                servers = new ArrayList<>(1);
                try {
                    servers.add(new ServerAddress2(configuration.getServer(), Integer.parseInt(configuration.getPort())));
                } catch (NumberFormatException ex) {
                    if (ss != null) {
                        ss.close();
                    }
                    throw new ConnectionException(String.format("The port number %s is invalid.", configuration.getPort()), ConnectionErrorType.CONNECTION_ERROR);
                }
                break;
            // REPLICA asks selectServers for candidates, which may contact the seed members
            // through the SSH session; any failure closes the session before it is reported.
            case REPLICA:
                try {
                    servers = selectServers(ss, configuration);
                } catch (ConnectionException ex) {
                    if (ss != null) {
                        ss.close();
                    }
                    throw ex;
                } catch (Exception ex) {
                    if (ss != null) {
                        ss.close();
                    }
                    throw new ConnectionException(String.format("An error occurred while trying to connect: %s", ex.getMessage()), ConnectionErrorType.CONNECTION_ERROR);
                }
                break;
            // SHARD uses the shard server and its port, which is already held as a number.
            case SHARD:
                servers = new ArrayList<>(1);
                servers.add(new ServerAddress2(configuration.getShardServer(), configuration.getShardPort()));
                break;
        }
        ArrayList<ConnectionException> exceptions = new ArrayList<>(servers.size());
        ServerAddress2 s;
        // Each pass draws a random remaining server and removes it, so every server is tried at
        // most once and the loop ends. With three servers, nextInt(3) picks the first, nextInt(2)
        // the second and the last one is taken directly.
        Random rnd = new Random(new Date().getTime());
        while (servers.size() > 0) {
            //try connection on each server from list:
            s = null;
            try {
                if (servers.size() > 1) {
                    s = servers.get(rnd.nextInt(servers.size()));
                } else {
                    s = servers.get(0);
                }
                servers.remove(s);
                conn = connectToServer(s, ss, configuration);
                // The shown connectToServer either returns a new connection or throws, so the loop
                // stops at the first success and the shared session stays open on that connection.
                if (null != conn) {
                    break;
                }
            } catch (ConnectionException ex) {
                // The session is closed only after the last candidate fails, so the remaining
                // attempts can still tunnel through it.
                if (ss != null && servers.isEmpty()) {
                    ss.close();
                }
                exceptions.add(ex);
            } catch (Exception ex) {
                if (ss != null && servers.isEmpty()) {
                    ss.close();
                }
                exceptions.add(new ConnectionException(String.format("%sAn error occurred while trying to connect: %s", s != null ? "[" + s.toString() + "] " : "", ex.getMessage()), ConnectionErrorType.CONNECTION_ERROR));
            }
        }

        if (null == conn) {
            // With several failures the messages are joined one per line; for example two refused
            // servers give two lines, each produced by connectToServer for its own server.
            if (exceptions.size() == 1) { //fail if there is only one exception in the list
                throw exceptions.get(0);
            }
            StringBuilder mx = new StringBuilder();
            for (ConnectionException ex : exceptions) {
                mx.append(ex.getMessage());
                mx.append("\n");
            }

            throw new ConnectionException(mx.toString(), ConnectionErrorType.CONNECTION_ERROR);
        }
        return conn;

    }

    /**
     * Builds the candidate list for a replica set by preference. PRIMARY and SECONDARY discover
     * the live set and keep members whose role is primary or secondary; PREFERRED uses the
     * configured members marked as preferred without contacting any server. An empty result for
     * any of these three throws with a message naming the missing kind; null comes back for other
     * connection modes.
     */
    private List<ServerAddress2> selectServers(SshSession ss, ConnectionInfo2 connInfo) throws ConnectionException {
        if (!connInfo.getConnectionMode().equals(ConnectionType.REPLICA)) {
            return null;
        }
        List<ServerAddress2> servers = new ArrayList<>(connInfo.getReplicaMembers().length);
        switch (connInfo.getReplicaConnectionPrefs()) {
            case PRIMARY:
                ResultHolder rh = this.discoverReplicaSet(ss, connInfo);

                for (ReplicaSetMember rsm : rh.getItems()) {
                    if (rsm.getRole().isPrimary()) {
                        servers.add(rsm);
                    }
                }
                if (servers.size() == 0) {
                    throw new ConnectionException("Cannot connect to the primary server because no primary server was detected.", ConnectionErrorType.CONNECTION_ERROR);
                }
                break;
            case PREFERRED:
                for (ReplicaSetMember rsm : connInfo.getReplicaMembers()) {
                    if (rsm.isPreferred()) {
                        servers.add(rsm);
                    }
                }
                if (servers.size() == 0) {
                    throw new ConnectionException("Cannot connect to the preferred server because a preferred server was not specified. "
                            + "Please review your Replica Set configuration.", ConnectionErrorType.CONNECTION_ERROR);
                }
                break;

            case SECONDARY:
                ResultHolder rh2 = this.discoverReplicaSet(ss, connInfo);

                for (ReplicaSetMember rsm : rh2.getItems()) {
                    if (rsm.getRole().isSecondary()) {
                        servers.add(rsm);
                    }
                }
                if (servers.size() == 0) {
                    throw new ConnectionException("Cannot connect to a secondary server because no secondary server was detected.", ConnectionErrorType.CONNECTION_ERROR);
                }
                break;
        }
        return servers;
    }

    /**
     * Accepts any object and ignores anything that is not a Connection2. It closes the client,
     * then the connection's SSH session when there is one, and only logs errors so closing never
     * throws.
     */
    @Override
    public void close(Object o) {
        if (null == o || !(o instanceof Connection2)) {
            return;
        }

        try {
            Connection2 conn = (Connection2) o;
            MongoClient mc = (MongoClient) conn.getClient();
            mc.close();
            if (conn.getSession() != null) {
                conn.getSession().close();
            }

        } catch (Exception ex) {
            Logger.warn(ex, "Unexpected exception whilst attempting to close connection.");
        }
    }

    /**
     * Builds the connection's database-name list and returns true, or false when it holds no
     * MongoClient. The list starts with the server's databases, then adds the user database, the
     * databases of the user's roles and the configured visible databases, skipping null, empty and
     * duplicate names. With complete set to true it also starts loading each database's
     * collections on a background thread.
     */
    @Override
    @SneakyThrows
    public boolean disconnect(final Connection2 conn, boolean complete) throws ConnectionException {
        if (conn == null) {
            return false;
        }

        if (conn.getClient() == null || !(conn.getClient() instanceof MongoClient)) {
            return false;
        }
        MongoClient mc = (MongoClient) conn.getClient();

        try {
            List<String> dbNames = null;
            try {
                // A refused listDatabases command, for example for a user without that right,
                // leaves an empty list so the names added below still give the connection
                // something to show.
                dbNames = mc.getDatabaseNames();
            } catch (MongoCommandException ex) {
                dbNames = new ArrayList<>();
            }

            if (conn.getConnectionInfo().isUseAuthentication()) {
                String userDb = conn.getConnectionInfo().getUserDB();
                if (!Strings.isNullOrEmpty(userDb) && !dbNames.contains(userDb)) {
                    dbNames.add(userDb);
                }
            }

            User u = conn.getOptions();

            if (u != null) {
                // getOwnedRoles is cast to a list of Role; u is the user found by connectToServer
                // and is null when authentication is off or the lookup failed.
                for (Role r : (List<Role>) u.getOwnedRoles()) {
                    String db = r.getDatabase();
                    if (!Strings.isNullOrEmpty(db) && !dbNames.contains(db)) {
                        dbNames.add(db);
                    }
                }
            }

            for (String d : conn.getConnectionInfo().getVisibleDatabases()) {
                if (!Strings.isNullOrEmpty(d) && !dbNames.contains(d)) {
                    dbNames.add(d);
                }
            }

            conn.setDatabaseNames(dbNames);

            if (complete) {
                // The thread is not joined, so this method returns true at once and errors raised
                // while loading collection names are not reported through it.
                Runnable r = () -> {
                    for (String dbName : conn.getDatabaseNames()) {
                        conn.getOrLoadCollectionNames(dbName, true, null);
                    }
                };
                new Thread(r).start();
            }
            return true;
        } catch (final MongoTimeoutException ex) {
            throw new ConnectionException(conn.getServer(), "Connection error: " + ex.getMessage(), ConnectionErrorType.CONNECTION_ERROR);
        } catch (Exception ex) {
            throw new ConnectionException(conn.getServer(), "Failed to acquire database/collection names: " + ex.getMessage(), ConnectionErrorType.READ_ERROR);
        }
    }

    @Override
    @SneakyThrows
    public List listCollections(final Connection2 conn, String dbName) {
        final List<String> collectionNames = new ArrayList<>();
        try {
            ((MongoClient) conn.getClient()).getDB(dbName).getCollectionNames().forEach((name) -> {
                collectionNames.add(name);
            });
            return collectionNames;
        } catch (final MongoTimeoutException ex) {
            throw new ConnectionException(conn.getServer(), "Connection error: " + ex.getMessage(), ConnectionErrorType.CONNECTION_ERROR);
        } catch (Exception ex) {
            throw new ConnectionException(conn.getServer(), "Failed to acquire database/collection names: " + ex.getMessage(), ConnectionErrorType.READ_ERROR);
        }
    }

    /**
     * Returns the names of the collection's indexes from getIndexInfo, skipping entries without a
     * name field, with the same error mapping as listCollections.
     */
    @Override
    @SneakyThrows
    public List queryEntries(final Connection2 conn, String dbName, String colName) {
        List<String> indices = new ArrayList<>();
        try {
            MongoClient mc = (MongoClient) conn.getClient();
            DBCollection col = mc.getDB(dbName).getCollection(colName);
            List<DBObject> dbo = col.getIndexInfo();

            for (DBObject o : dbo) {
                if (o.containsField("name")) {
                    indices.add((String) o.get("name"));
                }
            }
            return indices;
        } catch (final MongoTimeoutException ex) {
            throw new ConnectionException(conn.getServer(), "Connection error: " + ex.getMessage(), ConnectionErrorType.CONNECTION_ERROR);
        } catch (Exception ex) {
            throw new ConnectionException(conn.getServer(), "Failed to acquire database/collection names: " + ex.getMessage(), ConnectionErrorType.READ_ERROR);
        }
    }

    /**
     * Turns a URI into a ConnectionInfo2: the standard part is read by MongoClientURI and the
     * extra options by getOption. A single host gives a direct server, several hosts give replica
     * members, and the sharded option copies the direct server and port into the shard settings.
     * Extra options for SSH, certificates, replica preference, preferred member and visible
     * databases are applied after the standard ones, so they can override them.
     */
    @Override
    public ConnectionInfo2 parseUri(String uri) {
        ConnectionInfo2 ci = new ConnectionInfo2();
        try {
            if (uri.startsWith("mongodb://")) {
                //search for credentials:
                int index = uri.indexOf('@');
                if (index > -1) {
                    //extract credentials:
                    String creds = uri.substring("mongodb://".length(), index);
                    // if the credentials have no password part, add an empty password
                    if (!creds.contains(":")) {
                        uri = "mongodb://" + creds + ":" + uri.substring(index);
                    }
                }
            }

            // The extra options must be read before stripOptions removes them from the string that
            // MongoClientURI later parses.
            Map<String, List<String>> tuo = parseOptions(uri); //get proprietary options
            uri = stripOptions(uri); //strip proprietary options from URI string

            MongoClientURI muri = new MongoClientURI(uri);

            //rewrite authentication:
            String userName = muri.getUsername();
            // A missing or blank user name leaves authentication off; the URI's database becomes
            // the user database only when one is given.
            if (userName != null && !userName.trim().isEmpty()) {
                ci.setUseAuthentication(true);
                ci.setUserName(userName);
                ci.setUserPwd(muri.getPassword(), false);
                if (muri.getDatabase() != null) {
                    ci.setUserDB(muri.getDatabase());
                }
            }

            // With one host the server and port text are set directly; with several the mode
            // switches to REPLICA and each host becomes a member, so "a:1,b:2" gives two members.
            // The mode is left as it was for a single host.
            List<String> hosts = muri.getHosts();
            if (hosts.size() == 1) {
                ServerAddress2 server = ServerAddress2.parse(hosts.get(0));
                ci.setServer(server.getHost());
                ci.setPort(server.getPort() + "");
            }
            if (hosts.size() > 1) { //is multiple host specified switch to replica set mode:
                ci.setConnectionMode(ConnectionType.REPLICA);
                ReplicaSetMember[] rmb = new ReplicaSetMember[hosts.size()];
                for (int i = 0; i < hosts.size(); i++) {
                    ServerAddress2 a2 = ServerAddress2.parse(hosts.get(i));
                    ReplicaSetMember m = ReplicaSetMember.fromServerAddress(a2);
                    rmb[i] = m;
                }
                ci.setReplicaMembers(rmb);
            }
            // Read preferences that favour the primary map to PRIMARY and all others to SECONDARY;
            // for example nearest becomes SECONDARY. A URI without a readPreference gets primary
            // from the driver.
            ReadPreference rp = muri.getOptions().getReadPreference();//primaryPreffered|nearest|secondaryPreffered|secondary|primary -->default
            String pref = rp.getName();

            switch (pref) {
                case "primary":
                case "primaryPreferred":
                    ci.setReplicaConnectionPrefs(ReplicaPref.PRIMARY);
                    break;
                case "secondary":
                case "secondaryPreferred":
                case "nearest":
                    ci.setReplicaConnectionPrefs(ReplicaPref.SECONDARY);
                    break;
                default:
                    Logger.error("Unknown readPreference {0}", pref);
                    ci.setReplicaConnectionPrefs(ReplicaPref.PRIMARY);
                    break;
            }

            ci.setAdvancedMaxConnectionIdleTime(muri.getOptions().getMaxConnectionIdleTime());

            // getOption returns an empty string for a missing option, so the lower-casing here
            // cannot meet null. A sharded URI reuses the single host's server and port; a port
            // that is not a number is only logged and leaves the shard port unset.
            String isShard = getOption(tuo, SHARDED); //get shard option
            if (isShard.toLowerCase().equals("true")) {
                ci.setShardReplicaReadPrefs(ShardReadPref.parseShardReadPref(pref));
                ci.setConnectionMode(ConnectionType.SHARD);
                try {
                    ci.setShardPort(Integer.parseInt(ci.getPort()));
                } catch (NumberFormatException ex) {
                    Logger.error(ex, "Failed to parse port number {0}", ci.getPort());
                }
                ci.setShardServer(ci.getServer());
            }

            // SSL is detected from the socket factory the driver chose for the URI, which is an
            // SSLSocketFactory when SSL is requested there.
            if (muri.getOptions().getSocketFactory() instanceof SSLSocketFactory) { //check if we should use SSL
                ci.setUseSSL(true);
            }

            // Only the values true and false, in any case, change the setting; a missing or other
            // value keeps the configuration's default.
            String useSelfSignedCertificate = getOption(tuo, SSL_SELF_SIGNED_CERTS); // do we accept self signed certificates

            if (useSelfSignedCertificate.toLowerCase().equals("true")) { // one way or blank
                ci.setAcceptSelfSignedCerts(true);
            }
            if (useSelfSignedCertificate.toLowerCase().equals("false")) { // one way or blank
                ci.setAcceptSelfSignedCerts(false);
            }

            // Missing SSH options become empty strings or empty arrays. The passphrase flag is
            // true unless the option says false, which matches buildUri writing it only when
            // false.
            String ssh = getOption(tuo, SSH); //get ssh config
            if (ssh.toLowerCase().equals("true")) { //retrieve ssh config
                ci.setUseSSH(true);
                ci.setSshAddress(getOption(tuo, SSH_ADDRESS));

                ci.setSshPort(getOption(tuo, SSH_PORT));
                ci.setSshAuthMode(AuthMode.parseAuthMode(getOption(tuo, SSH_AUTH_MODE).toLowerCase()));
                ci.setSshUserName(getOption(tuo, SSH_USER));
                ci.setSshPassword(getOption(tuo, SSH_PASSWORD).toCharArray(), false);
                ci.setSshPrivateKeyPath(getOption(tuo, SSH_PK_PATH));
                ci.setSshPrivateKeyPassword(getOption(tuo, SSH_PK_PASSPHRASE).toCharArray(), false);
                 if (getOption(tuo, SSH_USE_PK_PASSPHRASE).toLowerCase().equals("false")) {
                    ci.setUseSshPrivateKeyPassword(false);
                }else {
                      ci.setUseSshPrivateKeyPassword(true);
                }
            } else {
                ci.setUseSSH(false);
            }
            // An explicit replica preference option replaces the one derived from readPreference
            // above.
            String rsCT = getOption(tuo, RS_CONNECT_TO); //what mode to use when connecting to server
            if (!Strings.isNullOrEmpty(rsCT)) {
                ci.setReplicaConnectionPrefs(ReplicaPref.parseReplicaPref(rsCT));
            }
            // The first member whose host and port text, lower-cased, equals the option value
            // exactly is marked preferred; for example a member "Host1:27017" matches the value
            // "host1:27017".
            String preferred = getOption(tuo, RS_PREFERRED_MEMBER); //which should be preferred member for selection
            if (!Strings.isNullOrEmpty(preferred)) {
                ReplicaSetMember[] rme = ci.getReplicaMembers();
                for (ReplicaSetMember rsm : rme) {
                    if (rsm.toString().toLowerCase().equals(preferred.toString())) {
                        rsm.setPreferred(true);
                        ci.setReplicaMembers(rme);
                        break;
                    }
                }
            }
            //set the databases that should be visible
            ci.setVisibleDatabases(ConnectionInfo2.split(getOption(tuo, DATABASES)));

        } catch (Exception ex) {
            throw ex;
        }
        return ci;
    }

    /**
     * Looks up a lower-cased key and returns the first value stored for it, so the first of
     * repeated options wins; a missing key or empty list gives an empty string.
     */
    private String getOption(Map<String, List<String>> dict, String key) {
        String lk = key.toLowerCase();
        if (dict.containsKey(lk)) {
            List<String> sl = dict.get(lk);
            if (sl.size() > 0) {
                return sl.get(0);
            }
        }
        return "";
    }

    /**
     * Collects the URI's extra options from the query string: parameters without "=" are skipped,
     * keys are lower-cased and must start with the prefix of the constants, and values keep their
     * case. A repeated key keeps every value in order, so two SSH entries with true then false
     * give a list of true and false, and getOption returns true.
     */
    private Map<String, List<String>> parseOptions(String uri) {
        Map<String, List<String>> retVal = new HashMap();

        QueryString qs = new QueryString(uri);
        Iterable<String> iter = qs.iterateParameters();
        for (String parameter : iter) {
            int index = parameter.indexOf("="); // search for "=" for key/value pairs
            if (index < 0) {// probably not it
                continue;
            }
            String key = parameter.substring(0, index).toLowerCase(); //key (we only care about proprietary options)
            if (key.startsWith("3t") == false) { //not it
                continue;
            }
            String value = parameter.substring(index + 1); //value
            List<String> values = retVal.get(key);
            if (values == null) {
                values = new ArrayList<>(1);
            }
            values.add(value);
            retVal.put(key, values);
        }
        return retVal;
    }

    /**
     * Removes each parameter that starts with the prefix of the constants from the URI text. A
     * parameter followed by another is removed together with its "&", so "P=1&ssl=true" leaves
     * "ssl=true"; Pattern.quote makes replaceAll match the text literally and every occurrence is
     * removed.
     */
    private String stripOptions(String uri) {
        QueryString qs = new QueryString(uri);
        Iterable<String> iter = qs.iterateParameters();
        Iterator<String> it = iter.iterator();
        while (it.hasNext()) {
            String current = it.next();
            if (current.startsWith("3t")) { //strip it
                if (it.hasNext()) {
                    current = current + "&";
                }
                uri = uri.replaceAll(Pattern.quote(current), "");
            }
        }
        return uri;
    }

    @Override
    public String buildUri(ConnectionInfo2 conf, boolean includePassword, boolean includeAdvancedOptions) {
        StringBuilder sb = new StringBuilder();
        sb.append("mongodb://");

        //add authentication part:
        if (conf.isUseAuthentication()) {
            sb.append(conf.getUserName());
            if (includePassword) {
                sb.append(":");
                sb.append(new String(conf.getUserPwd()));
            }
            sb.append("@");
        }

        boolean appendSlash = false;
        //add connection part -> server_name:27017 || server1:27017,server2:27017,server3:27017
        switch (conf.getConnectionMode()) {
            case DIRECT:
                sb.append(conf.getServer());
                sb.append(":");
                sb.append(conf.getPort());
                break;
            case REPLICA:
                ReplicaSetMember[] memebers = conf.getReplicaMembers();
                for (int i = 0; i < memebers.length; i++) {
                    sb.append(memebers[i].toString());
                    if (i + 1 < memebers.length) {
                        sb.append(",");
                    }
                }
                break;
            case SHARD:
                sb.append(conf.getShardServer());
                sb.append(":");
                sb.append(conf.getShardPort());
                break;
        }

        //db
        if (conf.isUseAuthentication() && !conf.getUserDB().isEmpty()) {
            sb.append("/");
            sb.append(conf.getUserDB()); //append only when there is db value
            appendSlash = true; //no need for additional slash
        }
        //add advanced options if i need:
        List<String> list = new ArrayList<>(10);
        if (conf.isUseSSL()) { // create own entry
            list.add("ssl=true");
        }

        if (conf.getAdvancedMaxConnectionIdleTime() > 0) {
            list.add("maxIdleTimeMS=" + conf.getAdvancedMaxConnectionIdleTime());
        }

        // The shard read preference is written only when it differs from the default, so default
        // settings add no option.
        if (conf.getConnectionMode().equals(ConnectionType.SHARD) && !conf.getShardReplicaReadPrefs().equals(ShardReadPref.defaultShardReadPref())) {
            list.add("readPreference=" + conf.getShardReplicaReadPrefs().toString());
        }

        if (includeAdvancedOptions) {
            if (conf.getConnectionMode().equals(ConnectionType.SHARD)) {
                list.add(SHARDED + "=true");
            }

            if (conf.isUseSSL()) {
                list.add(SSL_SELF_SIGNED_CERTS + "=" + conf.isAcceptSelfSignedCerts());
            }
            if (conf.isUseSSH()) {
                list.add(SSH + "=true");
                list.add(SSH_ADDRESS + "=" + conf.getSshAddress());
                list.add(SSH_PORT + "=" + conf.getSshPort());
                list.add(SSH_AUTH_MODE + "=" + conf.getSshAuthMode().toString());
                if (!conf.getSshUserName().isEmpty()) {
                    list.add(SSH_USER + "=" + conf.getSshUserName());
                    if (includePassword && conf.getSshPassword().length > 0) {
                        // "&" in the password is written as "&amp;" so the value cannot split the
                        // query string into separate parameters; the passphrase and database list
                        // below get the same treatment.
                        list.add(SSH_PASSWORD + "=" + new String(conf.getSshPassword()).replaceAll("&", "&amp;"));
                    }
                }
                if (!conf.getSshPrivateKeyPath().isEmpty()) {
                    list.add(SSH_PK_PATH + "=" + conf.getSshPrivateKeyPath());
                    if (includePassword && conf.getSshPrivateKeyPassword().length > 0) {
                        list.add(SSH_PK_PASSPHRASE + "=" + new String(conf.getSshPrivateKeyPassword()).replaceAll("&", "&amp;"));
                    }
                     // Written only when false, because parseUri treats a missing option as true.
                     if (conf.isUseSshPrivateKeyPassword() ==false) {
                         list.add(SSH_USE_PK_PASSPHRASE + "=" + conf.isUseSshPrivateKeyPassword());
                    }
                }
            }

            // Writes the replica preference and at most one preferred member, the first one found.
            if (conf.getConnectionMode().equals(ConnectionType.REPLICA)) {
                list.add(RS_CONNECT_TO + "=" + conf.getReplicaConnectionPrefs().toString());
                for (ReplicaSetMember m : conf.getReplicaMembers()) {
                    if (m.isPreferred()) {
                        list.add(RS_PREFERRED_MEMBER + "=" + m.toString());
                        break;
                    }
                }
            }
            if (conf.getVisibleDatabases().length > 0) {
                list.add(DATABASES + "=" + conf.getVisibleDatabasesAsString().replaceAll("&", "&amp;"));
            }
        }
        // Options are joined with "&" after "?", and nothing is added when the list is empty.
        if (list.size() > 0) {
            if (!appendSlash) {
                sb.append("/");
            }
            sb.append("?");
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i + 1 < list.size()) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Discovers the replica set for a REPLICA configuration and returns null for other modes. It
     * opens its own SSH session when needed and always closes it in the finally block, so the
     * session never outlives this call; errors are mapped to ConnectionException.
     */
    @Override
    public ResultHolder getDetails(ConnectionInfo2 connInfo) throws ConnectionException {
        if (!connInfo.getConnectionMode().equals(ConnectionType.REPLICA)) {
            return null;
        }
        if (connInfo.getReplicaMembers().length == 0) {
            throw new ConnectionException("Failed to discover the members of the replica set because no seed server was specified. Please review your connection configuration", ConnectionErrorType.CONNECTION_ERROR);
        }

        SshSession ss = null;
        try {
            if (connInfo.isUseSSH()) {
                ss = SshSessions.connect(connInfo);
                if (null == ss) {
                    throw new ConnectionException(connInfo.getSshAddress(), connInfo.getSshPort(), "Failed to establish the SSH tunnel.", ConnectionErrorType.CONNECTION_SSH_ERROR);
                }
            }

            return discoverReplicaSet(ss, connInfo);

        } catch (SshException sshEx) {
            throw new ConnectionException(connInfo.getSshAddress(), connInfo.getSshPort(), sshEx.getMessage(), ConnectionErrorType.CONNECTION_SSH_ERROR);
        } catch (ConnectionException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ConnectionException("An error occurred while trying to connect: " + ex.getMessage(), ConnectionErrorType.CONNECTION_ERROR);
        } finally {

            if (null != ss) {
                ss.close();
            }
        }
    }

    /**
     * Returns the first non-empty member list found by a DiscoveryTask per seed member, run on a
     * pool of six threads; with eight seeds, six run at once and two wait. It returns null for
     * other modes, for SSH without a session, or when interrupted. Task failures are collected,
     * and when no task yields members it throws REPLICA_DETECTION_ERROR with the messages joined
     * by line separators.
     */
    @SneakyThrows
    public ResultHolder discoverReplicaSet(SshSession ss, ConnectionInfo2 connectionData) {
        if (!connectionData.getConnectionMode().equals(ConnectionType.REPLICA)) {
            return null;
        }
        if (connectionData.isUseSSH() && null == ss) {
            return null;
        }
        if (connectionData.getReplicaMembers().length == 0) {
            throw new ConnectionException("Failed to discover the members of the replica set because no seed server was specified. Please review your connection configuration", ConnectionErrorType.CONNECTION_ERROR);
        }

        ExecutorService executor = Executors.newFixedThreadPool(6);
        CompletionService<ResultHolder> completionService = new ExecutorCompletionService<>(executor);
        int submitted = 0;
        for (ReplicaSetMember r : connectionData.getReplicaMembers()) {
            DiscoveryTask dt = new DiscoveryTask(this, r, ss, connectionData);

            completionService.submit(dt);
            Logger.debug("Added RS discovery task to the queue. Queue size: " + ++submitted);
        }
        ArrayList<String> messages = new ArrayList<>();
        // Takes exactly one finished future per submitted task, in completion order rather than
        // submission order.
        while (submitted > 0) {
            submitted--;

            try {
                Logger.debug("Waiting for RS discovery results");
                Future<ResultHolder> future = completionService.take();
                ResultHolder rh = future.get();
                if (rh.getItems().size() > 0) {
                    // The first non-empty result wins, and shutdownNow interrupts the tasks still
                    // running or queued.
                    executor.shutdownNow();
                    return rh;
                }
            } catch (InterruptedException ex) {
                Logger.debug(ex, "RS discovery was interrupted. Stopping all RS disovery tasks");
                executor.shutdownNow();
                return null;
            } catch (ExecutionException ex) {
                Logger.error(ex, "Failed to query replica set status. Will try with another server if more servers are provided.");
                Throwable msg = ex.getCause();
                if (msg != null) {
                    Logger.error(msg, "Failed to query replica set status. Will try with another server if more servers are provided.");
                    messages.add(msg.getMessage());
                }
            } finally {
                Logger.debug("Processed one RS discovery result");
            }
        }
        // Every task has finished by now, so a plain shutdown is enough.
        executor.shutdown();
        StringBuilder sb = new StringBuilder();
        for (String msg : messages) {
            sb.append(msg);
            sb.append(System.getProperty("line.separator"));
        }
        throw new ConnectionException(sb.toString(), ConnectionErrorType.REPLICA_DETECTION_ERROR);
    }

    /**
     * Runs ismaster on the admin database and returns one ReplicaSetMember for each string in the
     * reply's hosts field, labelled with the set name. A server outside a replica set sends no
     * hosts field, so the holder comes back empty; null is returned when the connection or its
     * client is missing.
     */
    @Override
    @SneakyThrows
    public ResultHolder getInfo(Connection2 connection) throws ConnectionException {
        if (connection == null) {
            Logger.error("connection is not set");
            return null;
        }

        if (connection.getClient() == null || !(connection.getClient() instanceof MongoClient)) {
            Logger.error("Failed to access the client.");
            return null;
        }
        ResultHolder rh = new ResultHolder();
        MongoClient mc = (MongoClient) connection.getClient();

        CommandResult rb;
        try {
            rb = mc.getDB("admin").command(BasicDBObjectBuilder.start("ismaster", 1).get());
            if (rb.ok()) {
                String setName = "";
                if (rb.containsField("setName")) {
                    Object so = rb.get("setName");
                    if (so instanceof String) {
                        setName = (String) so;
                    }
                }
                String primary = "";
                if (rb.containsField("primary")) {
                    Object sp = rb.get("primary");
                    if (sp instanceof String) {
                        primary = (String) sp;
                    }
                }
                if (rb.containsField("hosts")) {
                    BasicDBList hosts = (BasicDBList) rb.get("hosts");
                    for (int m = 0; m < hosts.size(); m++) {
                        Object oel = hosts.get(m);
                        if (oel instanceof String) {
                            String sel = (String) oel;
                            ReplicaSetMember rsm = new ReplicaSetMember();
                            rsm.setHost(ReplicaSetMember.parseHost(sel));
                            rsm.setPort(ReplicaSetMember.parsePort(sel));
                            rsm.getRole().label = setName;

                            // The whole "host:port" text must equal the primary field; for example
                            // "db1:27017" with primary "db1:27017" is marked PRIMARY and every
                            // other host SECONDARY.
                            if (sel.equals(primary)) {
                                rsm.getRole().primary = true;
                                rsm.getRole().detail = "PRIMARY";
                            } else {
                                rsm.getRole().primary = false;
                                rsm.getRole().detail = "SECONDARY";
                            }

                            rh.getItems().add(rsm);
                        }
                    }
                }
            }
        } catch (MongoException mex) {
            Logger.error(mex, "Failed to run db.runCommand(\"ismaster\")");
            String msg = mex.getMessage();
            throw new ConnectionException(connection.getServer(), String.format("Failed to discover members of the replica set. %s", null != msg && msg.length() > 0 ? "(" + msg + ")" : ""), ConnectionErrorType.REPLICA_DETECTION_ERROR);
        } catch (NullPointerException npe) {
            Logger.error(npe, "Failed to run rs.status()");
            throw new ConnectionException(connection.getServer(), "Failed to discover members of the replica set.", ConnectionErrorType.REPLICA_DETECTION_ERROR);
        }

        // rb is always assigned here, because a failing command throws out of the catch blocks
        // above; a reply with ok not set makes the call fail with the server's error message.
        if (!rb.ok()) {
            Logger.error("db.runCommand(\"ismaster\") got ok != 1");
            String msg = rb.getErrorMessage();
            throw new ConnectionException(connection.getServer(), String.format("Failed to discover members of the replica set. %s", null != msg ? "(" + msg + ")" : ""), ConnectionErrorType.REPLICA_DETECTION_ERROR);
        }
        return rh;
    }
}
