/*
 * Keeps the ordered list of saved connection settings and stores it as an XML document inside a
 * zip file. It also runs the dialogs and worker threads that open connections from those settings.
 * The constructor sets up XStream, then loads the saved list, then loads the recent list, which is
 * matched against that saved list by UUID. Each connect path first calls resolveCredentials on the
 * UI thread to ask for missing passwords, then starts a task on a new thread, giving it a number
 * taken from operationCounter. Editing methods open a ConnectionDialog, change the list, refresh
 * the list dialog and save. Recent ids go to a plain text file capped at eight, after a one-time
 * migration from a MapDB store.
 */
package unnamed;

import com.google.common.base.Function;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.mapdb.BTreeKeySerializer;
import org.mapdb.DBMaker;
import org.mapdb.Serializer;
import org.pmw.tinylog.Logger;

public abstract class ConnectionManager extends ConnectionController
{
    static byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Raw list of ConnectionInfo2 in display order; loadConnections replaces the whole list
     * instead of filling it, so keep no long-lived references to the old instance.
     */
    protected ArrayList connections = new ArrayList();
    /**
     * Starts as null and is never set in this class, yet every method that delegates to it (open,
     * close, parseUri, buildUri) dereferences it, so it must be assigned before any of them run.
     */
    protected ConnectionManager2 connectionService = null;
    /**
     * Non-null only while openConnectionList is inside open(); the edit, add and save methods use
     * its shell as their parent and so expect that dialog to exist.
     */
    protected ConnectionManagerDialog connectionListDialog = null;
    /**
     * Holds only the most recently started job thread; hasActive and closeActive look at this one
     * thread, so a thread it replaced is no longer tracked.
     */
    protected Thread workerThread = null;
    /**
     * Set while an edit, new-connection or quick-connect dialog is open; tryConnect and
     * isConnected take their parent shell from it.
     */
    protected ConnectionDialog currentDialog = null;
    protected ConnectingDialog recentDialog = null;
    /**
     * Each job gets the value produced by its own increment; closeActive increments it again, so
     * the number held by a running job is no longer the latest one.
     */
    protected volatile int operationCounter = 0;
    /**
     * Returned by openConnectionList, createDialog and openConnection(UUID) once their dialogs
     * close; only openConnectionList clears it first.
     */
    protected Connection2 resultConnection = null;

    private final XStream xStream = new XStream();

    /**
     * NamedDescription entries whose label is a connection UUID string, newest first, capped at
     * eight by addRecentConnection.
     */
    private List recentConnections = new ArrayList();
    /**
     * Used only while migrating the legacy MapDB history store; both fields are null when that
     * store could not be opened.
     */
    private org.mapdb.DB historyDb;
    private ConcurrentMap historyMap;


    /**
     * Order matters: XStream must be configured before loadConnections reads the file, and the
     * saved list must be loaded before loadRecentConnections, because recent ids whose UUID
     * matches no saved connection are dropped. The null shell gives any load-time message dialog
     * no parent.
     */
    public ConnectionManager()
    {
        super();

        // The "CI" alias shortens the element name written for each ConnectionInfo2, and
        // allowTypes permits these two classes when XStream reads the file back.
        xStream.autodetectAnnotations(true);
        xStream.aliasType("CI", ConnectionInfo2.class);
        xStream.allowTypes(new Class[]{ConnectionInfo2.class, ReplicaSetMember.class});
        ConnectionInfo2.registerXStreamConverters(xStream);
        ConnectionInfo2.registerXStreamAliases(xStream);

        loadConnections(null);
        loadRecentConnections();
    }


    /**
     * Row 0 is preselected when the list has entries and -1 when it is empty. The field is cleared
     * after open() returns, so the list dialog counts as available only during that call.
     */
    public Connection2 openConnectionList(final Shell shell)
    {
        resultConnection = null;

        connectionListDialog = new ConnectionManagerDialog(shell, this);
        connectionListDialog.setConnections(connections, (connections.size() > 0) ? 0 : -1);

        connectionListDialog.open();

        connectionListDialog = null;
        return resultConnection;
    }



    /**
     * A null connection is ignored. Otherwise the service closes it first and then the connection
     * closes itself.
     */
    public void closeConnection(Connection2 connection)
    {
        if (connection == null)
        {
            return;
        }
        connectionService.close(connection);
        connection.close();
    }



    /**
     * Runs ConnectTask on a thread that gets no operation number and is not stored in
     * workerThread, so hasActive and closeActive do not see it.
     */
    public void connectInBackground(Connection2 connection,
                                    Shell parent,
                                    ConnectionPairListener connectionPairListener)
    {
        ConnectTask t = new ConnectTask(this, connection, parent, connectionPairListener);
        new Thread(t).start();
    }

    public ConnectionManager2 getConnectionService()
    {
        return connectionService;
    }


    public Connection2 openConnection(ConnectionInfo2 connectionInfo2) throws ConnectionException
    {
        return connectionService.openConnection(connectionInfo2);
    }

    /**
     * An unknown id and a cancelled password prompt both fall back to the connection list. The
     * listener then gets null as its first argument and whatever that list returns, which can be
     * null. That fallback runs openConnectionList on the calling thread.
     */
    public void connectById(UUID id,
                            Shell parent,
                            ConnectionPairListener connectionPairListener)
    {
        ConnectionInfo2 resultConnectionInfo = null;
        ConnectionInfo2 connectionInfo = findConnectionById(id);
        if (connectionInfo != null)
        {
            resultConnectionInfo = resolveCredentials(connectionInfo, parent);
        }
        if (resultConnectionInfo == null)
        {
            connectionPairListener.handle(null, openConnectionList(parent));
        }
        else
        {
            Runnable t = createConnectTask(resultConnectionInfo, null, parent, connectionPairListener);
            new Thread(t).start();
        }
    }

    /**
     * A stored entry is used only when its UUID, server, port and authentication flag all match.
     * Otherwise the passed settings are used as they are. originalConnection always wraps the
     * passed settings. On a cancelled prompt, FallbackConnectTask is queued on the display with a
     * null ConnectionInfo2 instead of starting a thread.
     */
    public void connectWithSettings(ConnectionInfo2 connectionInfo2,
                                    Shell parent,
                                    ConnectionPairListener connectionPairListener)
    {
        ConnectionInfo2 connectionInfo =
                findMatchingConnection(connectionInfo2.getId(), connectionInfo2.getServer(),
                        connectionInfo2.getPort(), connectionInfo2.isUseAuthentication());
        if (connectionInfo == null)
        {
            connectionInfo = connectionInfo2;
        }
        ConnectionInfo2 resultConnectionInfo = resolveCredentials(connectionInfo, parent);
        Connection2 originalConnection = new Connection2(connectionInfo2, null, null);
        if (resultConnectionInfo == null)
        {
            parent.getDisplay().asyncExec(new FallbackConnectTask(this, connectionPairListener, originalConnection, resultConnectionInfo));
        }
        else
        {
            Runnable t = createConnectTask(resultConnectionInfo, originalConnection, parent, connectionPairListener);
            new Thread(t).start();
        }
    }

    /**
     * Wraps the resolved settings, the optional original connection and the listener in a
     * ConnectAttemptTask; callers start it on a new thread.
     */
    private Runnable createConnectTask(ConnectionInfo2 resultConnectionInfo,
                                       Connection2 originalConnection,
                                       Shell parent,
                                       ConnectionPairListener connectionPairListener)
    {
        return new ConnectAttemptTask(this, resultConnectionInfo, parent, connectionPairListener,
                originalConnection);
    }


    /**
     * Linear scan that returns the first entry whose uuid equals id, or null. Because of
     * Objects.equals, a null id matches an entry whose uuid is null.
     */
    public ConnectionInfo2 findConnectionById(UUID id)
    {
        for (ConnectionInfo2 ci : (ArrayList<ConnectionInfo2>)connections)
        {
            if (Objects.equals(ci.uuid, id))
            {
                return ci;
            }
        }
        return null;
    }


    /**
     * Only an entry with the same UUID qualifies, and then server, port and authentication flag
     * must also match. For example, a stored entry with the same UUID but port "27018" against a
     * requested "27017" gives null.
     */
    public ConnectionInfo2 findMatchingConnection(UUID id,
                                                  String server,
                                                  String port,
                                                  boolean useAuthentication)
    {
        for (ConnectionInfo2 ci : (ArrayList<ConnectionInfo2>)connections)
        {
            if (Objects.equals(ci.uuid, id))
            {
                if (ci.getServer().equals(server) &&
                        ci.getPort().equals(port) &&
                        ci.isUseAuthentication() == useAuthentication )
                {
                    return ci;
                }
            }
        }
        return null;
    }


    // From Controller
    //

    @Override
    ConnectionInfo2 getConnection(int index)
    {
        // Returns null when index is at or past the end of the list.
        if (index >= connections.size())
        {
            return null;
        }

        return (ConnectionInfo2)connections.get(index);
    }



    @Override
    boolean tryConnect(ConnectionInfo2 connection,
                       ConnectionAction finalAction)
    {
        // Takes a new operation number before any check, so even an early return invalidates the
        // number held by a job already running.
        int thisOperation = ++operationCounter;
        Shell parentShell = null;

        // The parent shell is taken in priority order: connection list, then edit or quick-connect
        // dialog, then recent-connections dialog. If none of them is open, the method returns
        // false.
        if (connectionListDialog != null && null != connectionListDialog.getShell())
        {
            parentShell = connectionListDialog.getShell();
        }
        else if (currentDialog != null && currentDialog.getShell() != null)
        {
            parentShell = currentDialog.getShell();
        }
        else if (recentDialog != null && recentDialog.getShell() != null)
        {
            parentShell = recentDialog.getShell();
        }

        if (null == parentShell)
        {
            Logger.error("Failed to select a parent shell.");
            return false;
        }

        // A cancelled password prompt returns false and starts no job. Later steps use the filled
        // copy, never the stored entry.
        ConnectionInfo2 resultConnectionInfo2 = resolveCredentials(connection, parentShell);
        if (resultConnectionInfo2 == null)
        {
            return false;
        }
        // Only the CONNECT and DIRECT_CONNECT actions are added to the recent list. This happens
        // before the attempt, so the entry is recorded even if connecting later fails. The stored
        // entry is recorded, not the copy carrying passwords.
        if (finalAction == ConnectionAction.CONNECT ||
                finalAction == ConnectionAction.DIRECT_CONNECT)
        {
            addRecentConnection(connection);
        }

        // The job gets the resolved settings and its operation number. It runs on a new thread,
        // which becomes the tracked worker.
        ConnectJobTask job = new ConnectJobTask(this,
                resultConnectionInfo2, thisOperation, finalAction, parentShell);
        workerThread = new Thread(job);
        workerThread.start();

        return true;
    }



    // returns false if cancelled by the user
    @Override
    boolean isConnected(ConnectionInfo2 connection)
    {
        int thisOperation = ++operationCounter;
        // Needs currentDialog to be non-null, meaning an edit or quick-connect dialog must be
        // open.
        Shell parentShell = currentDialog.getShell();
        if (null == parentShell)
        {
            Logger.error("Failed to select a parent shell.");
            return false;
        }

        // The checks run in this order: replica mode, at least one seed member, then credentials.
        // Each failure shows its own message and returns false.
        if (!connection.getConnectionMode().equals(ConnectionType.REPLICA))
        {
            MessageDialog.openError(parentShell,
                    "Replica Set Discovery",
                    "Enable Replica Set support to proceed.");
            return false;
        }

        if (connection.getReplicaMembers().length == 0)
        {
            MessageDialog.openInformation(parentShell,
                    "Replica Set Discovery",
                    "The Replica Set Member Discovery feature needs at least one seed server to " +
                            "work.\n" +
                            "\n" +
                            "Please add at least one replica set member to the list.");
            return false;
        }

        ConnectionInfo2 resultConnectionInfo2 = resolveCredentials(connection, parentShell);
        if (resultConnectionInfo2 == null)
        {
            return false;
        }

        // The job gets both the resolved copy and the original settings, so discovery can use the
        // passwords the user entered while still referring to the entry being edited.
        ReplicaSetStatusQueryTask job = new ReplicaSetStatusQueryTask(this,
                resultConnectionInfo2, thisOperation, connection);
        workerThread = new Thread(job);
        workerThread.start();

        return true;
    }


    /**
     * Starts primary-member discovery for an already open connection without asking for
     * credentials. The result function is handed to the task, and the thread becomes the tracked
     * worker.
     */
    public void runWithFunction(final Connection2 connection,
                                final Function result,
                                final Shell parentShell)
    {
        int thisOperation = ++operationCounter;

        PrimaryMemberDiscoveryTask job = new PrimaryMemberDiscoveryTask(this,
                connection, thisOperation, parentShell, result);
        workerThread = new Thread(job);
        workerThread.start();
    }





    // returns null if canceled
    public ConnectionInfo2 resolveCredentials(ConnectionInfo2 connection, Shell parentShell)
    {
        // The three empty flags are computed before the arrays are overwritten with spaces, so
        // they reflect the original content. The prompts below then depend only on those flags.
        char []tmpDb = connection.getUserPwd();
        char []tmpSsh = connection.getSshPassword();
        char []tmpKey = connection.getSshPrivateKeyPassword();
        boolean emptyDb = tmpDb==null || tmpDb.length == 0;
        boolean emptySsh = tmpSsh==null || tmpSsh.length == 0;
        boolean emptyKey = tmpKey==null || tmpKey.length == 0;

        // Each non-null password array returned by the getters is overwritten with spaces. The
        // prompted values go only into the new copy built below.
        if (tmpDb != null)
        {
            Arrays.fill(tmpDb, ' ');
        }
        if (tmpSsh != null)
        {
            Arrays.fill(tmpSsh, ' ');
        }
        if (tmpKey != null)
        {
            Arrays.fill(tmpKey, ' ');
        }
        ConnectionInfo2 resultConnectionInfo = null;


        // At most one SSH prompt appears. It is either for the tunnel password, in password mode
        // with an empty password, or for the key passphrase, in private-key mode with the
        // passphrase option on and an empty passphrase.
        if (connection.isUseSSH())
        {
            if (connection.getSshAuthMode().equals(AuthMode.PASSWORD) && emptySsh)
            {
                // The password is set on a new ConnectionInfo2 built from connection, not on
                // connection itself, and cancelling returns null before anything else is asked.
                resultConnectionInfo = new ConnectionInfo2(connection);
                PasswordDialog passwordDialog = new PasswordDialog(parentShell,
                        "Authentication: SSH Tunnel",
                        String.format(
                                "Please provide the password for the SSH tunnel:%n%n" +
                                "Server: %s%n" +
                                "User: %s%n%n" +
                                "Password (it will not be stored):",
                                connection.getSshAddress(),
                                connection.getSshUserName()),
                        "",
                        null);

                if (Window.CANCEL == passwordDialog.open())
                {
                    return null;
                }

                resultConnectionInfo.setSshPassword(passwordDialog.getPassword(), false);
                // The dialog's copy of the password is cleared once it has been handed to the
                // settings copy.
                passwordDialog.clearPassword();
            }
            else if (connection.getSshAuthMode().equals(AuthMode.PRIVATE_KEY) &&
                     connection.isUseSshPrivateKeyPassword() &&
                     emptyKey)
            {
                resultConnectionInfo = new ConnectionInfo2(connection);
                PasswordDialog passwordDialog = new PasswordDialog(parentShell,
                        "Authentication: SSH Tunnel",
                        String.format(
                                "Please provide the passphrase for the private key:%n%n" +
                                "Server: %s%n" +
                                "User: %s%n" +
                                "Private Key: %s%n%n" +
                                "Password (it will not be stored):",
                                connection.getSshAddress(),
                                connection.getSshUserName(),
                                connection.getSshPrivateKeyPath()),
                        "",
                        null);

                if (Window.CANCEL == passwordDialog.open())
                {
                    return null;
                }

                resultConnectionInfo.setSshPrivateKeyPassword(passwordDialog.getPassword(), false);
                passwordDialog.clearPassword();
            }
        }

        // The database prompt reuses the copy from an SSH prompt, so both answers end up in one
        // object. For example, SSH password mode with an empty password plus authentication with
        // an empty password shows two dialogs. Cancelling the second returns null and discards the
        // first answer.
        if (connection.isUseAuthentication() && emptyDb)
        {
            if (null == resultConnectionInfo)
            {
                resultConnectionInfo = new ConnectionInfo2(connection);
            }

            PasswordDialog passwordDialog = new PasswordDialog(parentShell,
                    "Authentication: Database",
                    String.format(
                            "Please provide the password for the database:%n%n" +
                            "Server: %s%n" +
                            "Database: %s%n" +
                            "User: %s%n%n" +
                            "Password (it will not be stored):",
                            connection.getServer(),
                            connection.getUserDB(),
                            connection.getUserName()),
                    "",
                    null);

            if (Window.CANCEL == passwordDialog.open())
            {
                return null;
            }

            resultConnectionInfo.setUserPwd(passwordDialog.getPassword(), false);
            passwordDialog.clearPassword();
        }

        // When no prompt was needed, the caller gets the same instance it passed in, not a copy.
        if (null != resultConnectionInfo)
        {
            return resultConnectionInfo;
        }

        return connection;
    }


    @Override
    void disconnectAll()
    {
        // Opens the New Connection dialog with blank settings; anything is added and saved only if
        // the user confirms.
        ConnectionInfo2 cri = new ConnectionInfo2();
        addConnection(cri);
    }

    // QuickConnectDialog
    @Override
    public Connection2 createDialog(Shell parentShell)
    {
        if (null == parentShell)
        {
            // A null parentShell falls back to the connection list's shell, so that dialog must be
            // open in that case.
            parentShell = connectionListDialog.getShell();
        }

        // The quick-connect dialog is stored in currentDialog so that tryConnect and isConnected
        // can use its shell while it is open. The field is cleared on both exits.
        currentDialog = new QuickConnectDialog(parentShell, this);
        currentDialog.setTitle("Quick Connect");
        currentDialog.setConnection(new ConnectionInfo2());

        if (Window.OK != currentDialog.open())
        {
            currentDialog = null;
            return null;
        }

        currentDialog.clearPasswords();
        currentDialog = null;

        return resultConnection;
    }


    @Override
    public Connection2 openConnection(UUID id, Shell parentShell)
    {
        ConnectionInfo2 connectionInfo = findConnectionById(id);
        if (connectionInfo == null)
        {
            return null;
        }

        // The connecting dialog is kept in recentDialog for as long as it is open, because
        // tryConnect falls back to its shell.
        recentDialog = new ConnectingDialog(parentShell, this);
        recentDialog.setTitle("Recent Connections");
        recentDialog.setConnection(connectionInfo);

        if (Window.OK != recentDialog.open())
        {
            recentDialog = null;
            return null;
        }

        recentDialog = null;

        return resultConnection;
    }

    @Override
    void closeConnection(int index)
    {
        // Opens the edit dialog for an existing entry. An index at or past the end does nothing.
        if (index >= connections.size())
        {
            return;
        }

        ConnectionInfo2 connection = (ConnectionInfo2)connections.get(index);

        currentDialog = new ConnectionDialog(connectionListDialog.getShell(), this);
        currentDialog.setTitle("Edit Connection");
        currentDialog.setConnection(connection);

        if (Window.OK != currentDialog.open())
        {
            return;
        }

        ConnectionInfo2 newConfig = currentDialog.buildConnection();
        currentDialog.clearPasswords();
        // One-off settings are not written back, so the stored entry keeps its old values.
        if (newConfig.isOneOff())
        {
            return;
        }

        // copyFrom updates the existing object in place, so the list slot and any UUID-based
        // recent entry keep referring to the same connection.
        connection.copyFrom(newConfig);

        connectionListDialog.setConnections(connections, index);
        saveConnections();
    }




    @Override
    void removeConnection(int index)
    {
        if (index >= connections.size())
        {
            return;
        }

        // Adjusts the selection after removal. For example, with three entries, removing index 2
        // leaves two entries, and 2 >= 2 moves the selection to 1. Removing the only entry gives
        // -1.
        connections.remove(index);

        if (connections.size() == 0)
        {
            index = -1;
        }
        else if (index >= connections.size())
        {
            index = connections.size() - 1;
        }

        connectionListDialog.setConnections(connections, index);
        saveConnections();
    }



    @Override
    void hideConnection(int index)
    {
        if (index >= connections.size())
        {
            return;
        }

        // The copy is not added directly. It goes through the New Connection dialog with its name
        // prefixed by "Copy of ", and it is kept only if the user confirms.
        ConnectionInfo2 existingConnection = (ConnectionInfo2)connections.get(index);
        ConnectionInfo2 clonedConnection = new ConnectionInfo2(existingConnection);
        clonedConnection.name = "Copy of " + clonedConnection.name;

        addConnection(clonedConnection);
    }


    @Override
    void closeActive()
    {
        // The counter is bumped before interrupting, so the number held by that job is no longer
        // current. Interrupting only sets the thread's flag, which connectOrReport checks.
        if (workerThread != null && workerThread.isAlive())
        {
            ++operationCounter;
            workerThread.interrupt();
        }

    }


    @Override
    boolean hasActive()
    {
        return workerThread != null && workerThread.isAlive();
    }



    /**
     * A confirmed, non-one-off configuration is appended, selected as the last row and saved
     * immediately. Cancelling leaves the list unchanged.
     */
    private void addConnection(ConnectionInfo2 connection)
    {
        currentDialog = new ConnectionDialog(connectionListDialog.getShell(), this);
        currentDialog.setTitle("New Connection");
        currentDialog.setConnection(connection);

        if (Window.OK != currentDialog.open())
        {
            return;
        }

        ConnectionInfo2 newConfig = currentDialog.buildConnection();
        currentDialog.clearPasswords();
        if (newConfig.isOneOff())
        {
            return;
        }

        connections.add(newConfig);
        connectionListDialog.setConnections(connections, connections.size() - 1);
        saveConnections();
    }



    @Override
    int countActive()
    {
        // Returns the number of stored connection settings.
        return connections.size();
    }


    @Override
    void startConnection(ConnectionInfo2 connectionInfo, int targetIndex, boolean before, boolean copy)
    {
        // Looks for connectionInfo by identity, not equals, and does nothing if it is not in the
        // list.
        int sourceIndex = -1;
        int count = connections.size();

        for (int i = 0; i < count; i++)
        {
            if (connections.get(i) == connectionInfo)
            {
                sourceIndex = i;
                break;
            }
        }

        if (sourceIndex == -1)
        {
            return;
        }

        if (before)
        {
            ++sourceIndex;
        }

        // The entry at targetIndex is inserted at the position of connectionInfo, shifted one down
        // when before is true. Without copy, the old slot is removed afterwards. For example, with
        // [A,B,C], connectionInfo A, targetIndex 2, before false: C is inserted at 0 giving
        // [C,A,B,C]. Index 2 shifts to 3 and is removed, giving [C,A,B].
        ConnectionInfo2 connectionToInsert = (ConnectionInfo2)connections.get(targetIndex);
        if (copy)
        {
            connectionToInsert = new ConnectionInfo2(connectionToInsert);
            connectionToInsert.name += " (copy)";
        }

        connections.add(sourceIndex, connectionToInsert);
        if (!copy)
        {
            // The insertion shifts later items by one, so the old slot of the moved entry moves up
            // when it was after the insertion point.
            if (targetIndex > sourceIndex)
            {
                ++targetIndex;
            }
            connections.remove(targetIndex);
        }

        saveConnections();
        connectionListDialog.setConnections(connections, -1);
    }


    @Override
    ConnectionInfo2 findConnection(String text)
    {
        // Parsing a URI-like string into settings is left entirely to the connection service.
        return connectionService.parseUri(text);
    }

    @Override
    String buildUri(ConnectionInfo2 connectionData,
                    boolean maskPassword,
                    boolean withPath)
    {
        return connectionService.buildUri(connectionData, maskPassword, withPath);
    }

    @Override
    void reportError(Connection2 connection,
                     ConnectionInfo2 connectionData,
                     ConnectionException exception,
                     Shell shell)
    {
        // Builds a checklist of connection steps. With no exception, every step is marked
        // successful. With an exception, the steps before the failing one are marked successful
        // and the failing step carries the exception message. Any other error type leaves the
        // dialog empty.
        ConnectionStatusDialog errorDialog = new ConnectionStatusDialog(shell);

        if (exception == null)
        {
            if (connectionData.useSSH)
            {
                errorDialog.addResult("Build SSH tunnel to " + connectionData.getSshAddress() + ":" + connectionData.getSshPort(), true, "");
            }
            errorDialog.addResult("Connected to " + connection.describeServer(), true, "");
            if (connectionData.isUseAuthentication())
            {
                errorDialog.addResult("Authenticated as " + connectionData.getUserName() + "@" + connectionData.getUserDB(), true, "");
            }
            errorDialog.addResult("Reading DB and collection names ", true, "Connection successfully established.");
        }
        else
        {
            switch (exception.getErrorType())
            {
                case CONNECTION_SSH_ERROR:
                    errorDialog.addResult("Build SSH tunnel to " + connectionData.getSshAddress() + ":" + connectionData.getSshPort(), false, exception.getMessage());
                    break;

                case CONNECTION_ERROR:
                    if (connectionData.useSSH)
                    {
                        errorDialog.addResult("Build SSH tunnel to " + connectionData.getSshAddress() + ":" + connectionData.getSshPort(), true, "");
                    }
                    errorDialog.addResult("Connected to MongoDB instance", false, exception.getMessage());
                    break;

                case AUTHENTICATION_ERROR:
                    if (connectionData.useSSH)
                    {
                        errorDialog.addResult("Build SSH tunnel to " + connectionData.getSshAddress() + ":" + connectionData.getSshPort(), true, "");
                    }
                    errorDialog.addResult("Connected to MongoDB instance", true, "");
                    errorDialog.addResult("Authenticated as " + connectionData.getUserName() + "@" + connectionData.getUserDB(), false, exception.getMessage());
                    break;

                case READ_ERROR:
                    if (connectionData.useSSH)
                    {
                        errorDialog.addResult("Build SSH tunnel to " + connectionData.getSshAddress() + ":" + connectionData.getSshPort(), true, "");
                    }
                    errorDialog.addResult("Connected to MongoDB instance", true, "");
                    if (connectionData.isUseAuthentication())
                    {
                        errorDialog.addResult("Authenticated as " + connectionData.getUserName() + "@" + connectionData.getUserDB(), true, "");
                    }
                    errorDialog.addResult("Reading DB and collection names ", false, exception.getMessage());
                    break;

                case REPLICA_DETECTION_ERROR:
                    errorDialog.addResult("Replica Set discovery", false, exception.getMessage());
                    break;

                default:
                    break;
            }
        }

        errorDialog.open();
    }


    private void saveConnections()
    {
        // LinkedHashMap keeps VERSION ahead of the connection list in the written XML. The version
        // value matches the v7 file name below.
        Map<String, Object> savedState = new LinkedHashMap<String, Object>();
        savedState.put("VERSION", "7");
        savedState.put("connections", connections);

        // Legacy directory under user.home, used only to check whether older list files exist.
        String dirPath = System.getProperty("user.home") + File.separatorChar + ".3T";

        Path outPath = AppDirectories.getSharedRoamingFile("connections.v7.list");

        // When the current list doesn't exist yet but older lists do, tell the user
        // that the settings were converted.
        //
        if (!Files.exists(outPath))
        {
            String deprecatedConnectionsX20 = dirPath + File.separatorChar + "connections.list";
            String compatibleConnectionsX30 = dirPath + File.separatorChar + "connections.v2.list";
            String compatibleConnectionsX40 = dirPath + File.separatorChar + "connections.v3.list";
            String compatibleConnectionsX50 = dirPath + File.separatorChar + "connections.v4.list";
            String compatibleConnectionsX60 = dirPath + File.separatorChar + "connections.v5.list";
            String usercentricConnectionsX70 = AppDirectories.getSharedRoamingFile("connections.v6.list").toString();

            if (Files.exists(Paths.get(deprecatedConnectionsX20)) ||
                Files.exists(Paths.get(compatibleConnectionsX30)) ||
                Files.exists(Paths.get(compatibleConnectionsX40)) ||
                Files.exists(Paths.get(compatibleConnectionsX50)) ||
                Files.exists(Paths.get(compatibleConnectionsX60)) ||
                Files.exists(Paths.get(usercentricConnectionsX70)))
            {
                MessageDialog.openInformation(connectionListDialog.getShell(),
                    "For Your Information: Connection Manager was updated",
                    "Your old connection settings were converted to the new format.\n\n" +
                        "We encourage you to upgrade all 3T tools you're using." +
                        " The previous versions won't see any changes made with the newly " +
                        "updated tools.");
            }
        }

        // Save settings
        //
        try (ZipOutputStream oos = new ZipOutputStream(
                new BufferedOutputStream(Files.newOutputStream(outPath))))
        {
            oos.putNextEntry(new ZipEntry("3t.connectionmanager.connections"));
            xStream.toXML(savedState, oos);
        }
        catch (Exception ex)
        {
            MessageDialog.openError(connectionListDialog.getShell(), "Error",
                    "Couldn't store connection list");
        }
    }


    @SuppressWarnings("all")
    public void loadConnections(Shell shell)
    {
        // The shell can be null, as it is when the constructor calls this method.
        String dirPath = System.getProperty("user.home") + File.separatorChar + ".3T";
        String compatibleConnectionsX30 = dirPath + File.separatorChar + "connections.v2.list";
        String compatibleConnectionsX40 = dirPath + File.separatorChar + "connections.v3.list";
        String compatibleConnectionsX50 = dirPath + File.separatorChar + "connections.v4.list";
        String compatibleConnectionsX60 = dirPath + File.separatorChar + "connections.v5.list";
        String usercentricConnectionsX70 = AppDirectories.getSharedRoamingFile("connections.v6.list").toString();
        String usercentricConnectionsX80 = AppDirectories.getSharedRoamingFile("connections.v7.list").toString();

        // A v8 file only triggers a warning. It is never read, and loading continues with v7 and
        // older files.
        if (Files.exists(Paths.get(AppDirectories.getSharedRoamingFile("connections.v8.list").toString())))
        {
            MessageDialog.openWarning(shell, "Upgrading this application is encouraged",
                    "The format of the connection settings shared with other tools from your 3T " +
                        "suite has changed. You may still use this application in the current " +
                        "version but you won't be able to see any changes made with tools you already upgraded.");
        }

        // Files are tried from newest to oldest, and the first one that exists is read. If none
        // exists, the list stays as it was. After loading an older file, the next save writes v7.
        Path inPath = Paths.get(usercentricConnectionsX80);
        if (!Files.exists(inPath))
        {
            inPath = Paths.get(usercentricConnectionsX70);
            if (!Files.exists(inPath))
            {
                inPath = Paths.get(compatibleConnectionsX60);
                if (!Files.exists(inPath))
                {
                    inPath = Paths.get(compatibleConnectionsX50);
                    if (!Files.exists(inPath))
                    {
                        inPath = Paths.get(compatibleConnectionsX40);
                        if (!Files.exists(inPath))
                        {
                            inPath = Paths.get(compatibleConnectionsX30);
                            if (!Files.exists(inPath))
                            {
                                String deprecatedConnectionsX20 = dirPath + File.separatorChar + "connections.list";
                                inPath = Paths.get(deprecatedConnectionsX20);
                                if (!Files.exists(inPath))
                                {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Load settings
        //
        try (ZipFile zipFile = new ZipFile(inPath.toFile()))
        {
            // A missing entry or unreadable XML ends up in the catch below and is only logged,
            // leaving the list unchanged.
            try (InputStream inputStream = zipFile.getInputStream(
                    zipFile.getEntry("3t.connectionmanager.connections")))
            {
                Map<String, Object> savedState = (Map<String, Object>) xStream.fromXML(inputStream);
                ArrayList loadedConnections = (ArrayList) savedState.get("connections");

                // A file without a "connections" key shows an error and keeps the current list.
                if (loadedConnections == null)
                {
                    MessageDialog.openError(shell, "Error", "Invalid connection list file");
                    return;
                }

                connections = loadedConnections;
            }
        }
        catch (Exception ex)
        {
            Logger.error(ex, "Could not read connection list from disk");
        }
    }


    /**
     * Moves or adds the connection to the front of the recent list and saves it.
     */
    private void addRecentConnection(ConnectionInfo2 connectionInfo2)
    {
        String id = connectionInfo2.getId().toString();

        // Clear existing item, if any, to ensure it will appear first in the list (re-added below)
        for (int i = 0; i < recentConnections.size(); )
        {
            if (Objects.equals(((NamedDescription) recentConnections.get(i)).label, id))
            {
                recentConnections.remove(i);
            }
            else
            {
                i++;
            }
        }

        NamedDescription o = new NamedDescription();
        o.label = id;
        o.description = connectionInfo2.describeConnection();
        // to have the most recent one first, add to position zero
        recentConnections.add(0, o);

        final int max = 8;
        // When a ninth entry is added, the one at index 8, the oldest, is dropped.
        while (recentConnections.size() > max)
        {
            recentConnections.remove(max);
        }

        saveRecentConnections();
    }


    /**
     * Writes only the UUID labels, one per line. Descriptions are rebuilt from the saved
     * connections when the file is loaded, and any failure is only logged.
     */
    private void saveRecentConnections()
    {
        Path rcPath = AppDirectories.getSharedRoamingFile("recent.connections");

        try (PrintWriter pw = new PrintWriter(rcPath.toFile()))
        {
            for (NamedDescription rc : (List<NamedDescription>)recentConnections)
            {
                pw.println(rc.label);
            }
        }
        catch (Exception ex)
        {
            Logger.error("Could not store recent connections:\n" + ex.getMessage());
        }
    }


    public void clearRecentConnections()
    {
        recentConnections.clear();
        saveRecentConnections();
    }


    /**
     * Legacy migration runs first. If it produces any entries, they are written to the text file
     * and the text file is not read.
     */
    private void loadRecentConnections()
    {
        recentConnections.clear();

        migrateLegacyHistory();
        if (recentConnections.size() > 0)
        {
            saveRecentConnections();
            // migration code over, just leave here
            return;
        }

        Path rcPath = AppDirectories.getSharedRoamingFile("recent.connections");
        if (!Files.exists(rcPath))
        {
            return;
        }

        try (BufferedReader br = new BufferedReader(new FileReader(rcPath.toFile())))
        {
            String line;

            // Each line must parse as a UUID. Lines whose UUID matches no saved connection are
            // skipped silently, and malformed lines are logged and skipped.
            while ((line = br.readLine()) != null)
            {
                try
                {
                    ConnectionInfo2 connectionInfo = findConnectionById(UUID.fromString(line));
                    if (null != connectionInfo)
                    {
                        NamedDescription o = new NamedDescription();
                        o.label = line.toString();
                        o.description = connectionInfo.describeConnection();
                        recentConnections.add(o);
                    }
                }
                catch (IllegalArgumentException ex)
                {
                    Logger.error("Illegal UUID in recent connections: " + line);
                }
            }
        }
        catch (Exception ex)
        {
            Logger.error("Could not read recent connections:\n" + ex.getMessage());
        }
    }

    public Collection getRecentConnections()
    {
        // Returns the field itself, so callers see later changes and can modify it.
        return recentConnections;
    }


    /**
     * Opens or creates the legacy MapDB file with a string-keyed tree map. Any Throwable leaves
     * both fields null, which migrateLegacyHistory treats as failure.
     */
    private void openHistoryDb()
    {
        Path idPath = AppDirectories.getHomeFile("connections.history");

        try
        {
            historyDb = DBMaker.newFileDB(new File(idPath.toString()))
                .closeOnJvmShutdown()
                .make();

            historyMap = historyDb.createTreeMap("history")
                .keySerializer(BTreeKeySerializer.STRING)
                .valueSerializer(Serializer.BASIC)
                .makeOrGet();
        }
        catch (Throwable x)
        {
            Logger.error(x, "Failed to open the recent connections store.");
            historyDb = null;
            historyMap = null;
        }
    }


    /**
     * Only the map keys, which are UUID strings, are used. Keys in tree order become recent
     * entries when they match a saved connection. A key that is not a UUID throws and ends the
     * loop, but entries added before it are kept.
     */
    private void migrateLegacyHistory()
    {
        Path idPath = AppDirectories.getHomeFile("connections.history");
        if (!Files.exists(idPath))
        {
            return;
        }

        openHistoryDb();

        try
        {
            if (null == historyDb || null == historyMap)
            {
                throw new Exception("Failed to open recent connections mapdb");
            }

            for (Map.Entry entry : (Set<Map.Entry>)historyMap.entrySet())
            {
                String line = (String) entry.getKey();
                ConnectionInfo2 connectionInfo = findConnectionById(UUID.fromString(line));
                if (null == connectionInfo)
                {
                    continue;
                }

                NamedDescription o = new NamedDescription();
                o.label = line;
                o.description = connectionInfo.describeConnection();
                recentConnections.add(o);
            }

            historyMap.clear();
            historyDb.commit();
            historyDb.close();
        }
        catch (Throwable x)
        {
            Logger.error("Failed to read legacy recent connections mapdb");
            Logger.error(x);
        }

        // The store file and its .p and .t companion files are deleted even when reading failed.
        // Each deletion is tried on its own, and failures are only logged.
        try
        {
            Files.delete(idPath);
        }
        catch (Exception ex)
        {
            Logger.error(ex, "Couldn't delete rc mapdb file");
        }

        try
        {
            Files.delete(AppDirectories.getHomeFile("connections.history.p"));
        }
        catch (Exception ex)
        {
            Logger.error(ex, "Couldn't delete rc mapdb p file");
        }

        try
        {
            Files.delete(AppDirectories.getHomeFile("connections.history.t"));
        }
        catch (Exception ex)
        {
            Logger.error(ex, "Couldn't delete rc mapdb t file");
        }
    }


    /**
     * Returns the opened connection, or null when opening failed, when the thread was interrupted,
     * or when the shell is disposed. A failure is reported through ConnectionCompletion, which is
     * queued on the display thread with this job's operation number. An interrupt during the
     * attempt makes the method return null even if opening succeeded.
     */
    Connection2 connectOrReport(ConnectionInfo2 resultConnectionInfo,
                                        int thisOperation,
                                        ConnectionAction finalAction,
                                        Shell parentShell)
    {
        Connection2 newConnection2 = null;
        try
        {
            newConnection2 = connectionService.openConnection(resultConnectionInfo);
        }
        catch (ConnectionException ex)
        {
            if (Thread.currentThread().isInterrupted())
            {
                return null;
            }
            if (parentShell.isDisposed())
            {
                return null;
            }

            parentShell.getDisplay().asyncExec(
                    new ConnectionCompletion(this, thisOperation, finalAction,
                    parentShell, resultConnectionInfo, ex));
        }

        if (Thread.currentThread().isInterrupted())
        {
            return null;
        }

        return newConnection2;
    }


    /**
     * Uses the first entry whose name matches exactly, comparing case-sensitively. Returns null
     * without touching the service when no name matches.
     */
    public Connection2 openConnectionByName(String name) throws ConnectionException
    {
        ConnectionInfo2 connectionInfo = null;
        for (ConnectionInfo2 ci : (ArrayList<ConnectionInfo2>)connections)
        {
            if (ci.getName().equals(name))
            {
                connectionInfo = ci;
                break;
            }
        }
        if (connectionInfo == null)
        {
            return null;
        }
        return connectionService.openConnection(connectionInfo);
    }

    /**
     * The string is parsed by the connection service. A null parse result returns null, and
     * otherwise the parsed settings are opened as they are, without a credential prompt.
     */
    public Connection2 openConnectionByLookup(String connectionString) throws ConnectionException
    {
        ConnectionInfo2 connectionInfo = findConnection(connectionString);
        if (connectionInfo == null)
        {
            return null;
        }
        return connectionService.openConnection(connectionInfo);
    }
}
