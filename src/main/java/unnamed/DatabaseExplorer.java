/*
 * Connects the main window to MongoDB connections and keeps the list of server nodes that the
 * navigator tree shows. It opens, closes and reconnects connections. It turns actions on
 * collections, indexes, databases and GridFS buckets into a dialog followed by
 * BackgroundTaskRunner.startThread with a task and a callback. Each pair shares a list or object
 * that the task fills and the callback reads. GridFS file actions are forwarded to a
 * GridFsOperations instance. init must run first, because it sets view and the task manager that
 * the other methods use.
 */
package unnamed;

import com.mongodb.DBObject;
import com.mongodb.DBRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.widgets.Composite;

/**
 * The navigator's tree input is the connections list itself, so changes to the list appear once
 * the navigator is refreshed.
 */
public class DatabaseExplorer implements ConnectionView {

    /**
     * Holds one ServerNode per open connection, in navigator order; indexOfConnection and
     * ConnectionRefreshListener work with positions in this list.
     */
    final List connections = new ArrayList<>();
    /**
     * Null until init runs. Every method that shows a dialog or touches the tree dereferences it.
     */
    MainWindow view = null;

    DefaultConnectionManager connectionManager = new DefaultConnectionManager();

    /**
     * Returned by getCellEditorFactory and also passed to the constructor of shutdownHook.
     */
    private ValueEditorFactory taskRunner = new ValueEditorFactory();

    private JsonDocumentParser queryHelper = new JsonDocumentParser();

    /**
     * Returned by getAbstractTaskManager, asked to cancel tasks in handleClientView and shut down
     * in dispose.
     */
    private MongoDocumentOperations shutdownHook = new MongoDocumentOperations(taskRunner);

    private GridFsOperations operations = new GridFsOperations();

    /**
     * nodeCache backs getUserService and pathCache backs getLegacyUserService.
     */
    private UserRoleManager nodeCache = new UserRoleManager();

    private MongoUserService pathCache = new MongoUserService();

    /**
     * Taken from view.operations in init and returned by getTaskManager, so it is null before
     * init.
     */
    private TaskManager settings;

    private UpdateChecker logger = null;

    /**
     * Links the view to this explorer, makes the connections list the tree input, reads the task
     * manager from the view and creates logger.
     */
    public void init(MainWindow view) {

        this.view = view;
        view.setConnection(this);
        view.setTreeInput(connections);

        settings = view.operations;

        logger = new UpdateChecker(view, DatabaseExplorer.class);
    }

    /**
     * Applies the saved display settings. Runs after init, before the window opens.
     */
    public void start() {
        applySettings();
    }

    /**
     * Linear search that compares each ServerNode's client by reference with the given connection
     * and returns its index, or -1. A distinct Connection2 object for the same server does not
     * match here, unlike findCollection, which compares connection ids.
     */
    private int indexOfConnection(Connection2 connection2) {
        int count = connections.size();
        for(int i = 0; i < count; ++i) {
            if( ((ServerNode)connections.get(i)).getClient() == connection2 ) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    @Override
    public UserService getUserService() {
        return nodeCache;
    }

    @Override
    public UserService getLegacyUserService() {
        return pathCache;
    }

    /**
     * Each call builds a new QueryRunner; createSearchPanel likewise builds a new
     * QueryBuilderPanel in parent every time.
     */
    @Override
    public CombineTask createCombineTask() {
        return new QueryRunner();
    }

    @Override
    public BaseSearchPanel createSearchPanel(Composite parent, PanelHost host) {
        return new QueryBuilderPanel( parent, host );
    }

    /**
     * Lets the user pick a connection from the list. A null result adds no node, but the welcome
     * tab is refreshed either way.
     */
    @Override
    public void connect() {
        Connection2 client = connectionManager.openConnectionList(this.view.getShell());
        if ( client != null ) {
            addConnection(client);
        }

        refreshView();
    }

    /**
     * Same as connect but through the creation dialog, and without refreshing the welcome tab.
     */
    @Override
    public void connectWithDialog()
    {
        Connection2 client = connectionManager.createDialog(this.view.getShell());
        if ( client != null ) {
            addConnection(client);
        }
    }

    private void refreshView() {
        view.refreshWelcomeTab();
    }

    /**
     * Opens a stored connection by its id. Adding the node and refreshing the welcome tab follow
     * the same rules as in connect.
     */
    @Override
    public void openConnection(UUID connectionId)
    {
        Connection2 client = connectionManager.openConnection(connectionId, view.getShell());
        if ( client != null ) {
            addConnection(client);
        }

        refreshView();
    }

    /**
     * Appends the new server node at the end of the list, then refreshes the tree so the node is
     * present before it is selected.
     */
    private void addConnection(Connection2 client) {
        ServerNode root = new ServerNode(client);
        connections.add(root);
        view.refreshNavigator();
        view.selectServer(root);
    }

    @Override
    public void closeConnection(Connection2 connection)
    {
        // A connection that is not in the list is ignored, so closing the same connection twice
        // does nothing the second time.
        int pos = indexOfConnection(connection);
        if ( pos < 0 ) {
            return;
        }

        // Tabs are closed while the connection is still open. After that the node is removed, the
        // client closed and the tree redrawn without it.
        view.closeTabsForConnection(connection);

        connections.remove(pos);

        connectionManager.closeConnection(connection);

        view.refreshNavigator();
    }

    /**
     * Reconnects in the background while keeping the navigator's state. It records the expanded
     * paths under this server and the current selection, and gives both to a
     * ConnectionRefreshListener that applies them when the new connection arrives.
     */
    @Override
    public void reconnect(Connection2 connection, Object selected) {
        // An index selection is lifted to its parent node so the restore steps below can work with
        // it.
        if ( selected instanceof IndexNode ) {
            selected = ((IndexNode)selected).getParent();
        }

        final Object finalSelected = selected;
        TreePath[] expanded = view.getNavigator().getTreeViewer().getExpandedTreePaths();
        HashSet<String> paths = new HashSet<String>();
        // Each expanded path under this server becomes a dotted string of the segments after the
        // server: [server, test, users] gives test.users, and [server, test] gives test. The
        // server alone gives an empty string, which is skipped. Paths under other servers are
        // ignored.
        for (TreePath expandedPath : expanded ) {
            if ( !(expandedPath.getFirstSegment() instanceof ServerNode)) {
                continue;
            }

            ServerNode s = (ServerNode)expandedPath.getFirstSegment();
            if ( s.getClient() == connection ) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i < expandedPath.getSegmentCount(); ++i) {
                    Object segment = expandedPath.getSegment(i);
                    if ( i > 1 ) {
                        sb.append('.');
                    }
                    sb.append(segment.toString());
                }
                String path = sb.toString();
                if ( !path.isEmpty() ) {
                    paths.add(path);
                }
            }
        }

        // A collection is handed to the navigator now, before the reconnect starts, and selected
        // when its database's collections load again. Other selections are restored by the
        // listener afterwards.
        if ( selected instanceof CollectionNode) {
            CollectionNode coll = (CollectionNode)selected;
            view.getNavigator().setSelectedPath(coll.getDatabaseName(), coll.getName());
        }

        // When the reconnect finishes, ConnectionRefreshListener.handle receives the old
        // connection and the result.
        connectionManager.connectInBackground(
                connection,
                view.getShell(),
                new ConnectionRefreshListener(this, paths, finalSelected));
    }

    /**
     * Builds a shell completion provider that takes its field-name proposals from the given shell
     * connection.
     */
    @Override
    public ProposalProcessor createCompletionProvider(ShellConnection connector) {
        FieldKeyCompletionProvider fieldCompletionProvider = FieldKeyCompletionProvider.create(connector);
        return new ShellCompletionProvider(fieldCompletionProvider);
    }

    /**
     * Forwards the client view to shutdownHook.cancelTask.
     */
    @Override
    public void handleClientView(ClientView obj)
    {
        shutdownHook.cancelTask(obj);
    }

    /**
     * Only updates the view through setConnectedState; the connection list is not changed here.
     */
    @Override
    public void disconnect()
    {
        view.setConnectedState();
    }

    /**
     * Each call returns a new BsonValueConverter, as createSortComparator returns a new
     * BsonValueComparator.
     */
    @Override
    public ValueAdapter createValueAdapter() {
        return new BsonValueConverter();
    }

    /**
     * Both the converter's date format and the JSON parser read the same display time zone
     * preference.
     */
    @Override
    public void applySettings() {
        BsonValueConverter.setDateFormat(AppPreferences.instance.getDateDisplayTZ());
        JsonDocumentParser.setTimeZone(AppPreferences.instance.getDateDisplayTZ());
    }

    @Override
    public CellEditorFactory getCellEditorFactory() {
        return taskRunner;
    }

    @Override
    public AbstractTaskManager getAbstractTaskManager() {
        return shutdownHook;
    }

    @Override
    public TaskManager getTaskManager() {
        return settings;
    }

    @Override
    public SortComparator createSortComparator() {
        return new BsonValueComparator();
    }

    /**
     * Asks for confirmation, then empties the chosen collections in the background. Null or empty
     * input returns before any dialog. The prompt names the collection when there is one and gives
     * the count otherwise.
     */
    @Override
    public void clearCollections(List collectionNodes)
    {
        if ( collectionNodes == null ) {
            return;
        }

        if ( collectionNodes.size() == 0 ) {
            return;
        }

        int result;
        if ( collectionNodes.size() == 1 ) {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Clear Collection",
                    "Clear collection '" + ((CollectionNode)collectionNodes.get(0)).getName() + "' ?\n\n" +
                            "This operation cannot be undone.", 3, "&Clear Collection", "&Cancel", false);
        } else {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Clear Collections",
                    "Clear " + collectionNodes.size() + " collections?\n\n" + "This operation cannot be undone.",
                    3,
                    "&Clear Collections",
                    "&Cancel", false);
        }

        // Only a result of 0 goes on; any other result returns without starting a task.
        if ( result != 0 ) {
            return;
        }

        // The same list goes to CollectionClearTask, which appends each emptied node, and to
        // CollectionUpdateTask.
        ArrayList<CollectionNode> cleared = new ArrayList();
        BackgroundTaskRunner.startThread(
                new CollectionClearTask(this, collectionNodes, cleared),
                null,
                new CollectionUpdateTask(this, cleared));
    }



    /**
     * Same confirm-then-run flow as clearCollections: DropCollectionsTask fills dropped, and
     * ItemUpdateTask is given that list.
     */
    @Override
    public void dropCollections(List items) {
        if ( items == null ) {
            return;
        }

        if ( items.size() == 0 ) {
            return;
        }

        int result;
        if ( items.size() == 1 ) {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Drop Collection",
                    "Drop collection '" + ((CollectionNode)items.get(0)).getName() + "' ?\n\n" +
                            "This operation cannot be undone.",
                    3,
                    "&Drop Collection",
                    "&Cancel", false);
        } else {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Drop Collections",
                    "Drop " + items.size() + " collections?\n\n" +
                            "This operation cannot be undone.",
                    3,
                    "&Drop Collections",
                    "&Cancel", false );
        }

        if ( result != 0 ) {
            return;
        }

        ArrayList dropped = new ArrayList();
        BackgroundTaskRunner.startThread(
                new DropCollectionsTask(this, items, dropped),
                null,
                new ItemUpdateTask(this, dropped)
        );
    }

    /**
     * Same flow for index nodes: DropIndexesTask fills indicesDropped for IndexUpdateTask.
     */
    @Override
    public void dropIndexes(List indexNodes)
    {
        if ( indexNodes == null ) {
            return;
        }

        if ( indexNodes.size() == 0 ) {
            return;
        }

        int result;
        if ( indexNodes.size() == 1 ) {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Drop Index",
                    "Drop index " + ((IndexNode)indexNodes.get(0)).getName() + " ?\n\n" +
                            "This operation cannot be undone.",
                    3,
                    "&Drop Index",
                    "&Cancel", false);
        } else {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Drop Indices",
                    "Drop " + indexNodes.size() + " indices?\n\n" +
                            "This operation cannot be undone.",
                    3,
                    "&Drop Indices",
                    "&Cancel", false);
        }

        if ( result != 0 ) {
            return;
        }

        ArrayList indicesDropped = new ArrayList();
        BackgroundTaskRunner.startThread(
                new DropIndexesTask(this, indexNodes, indicesDropped),
                null,
                new IndexUpdateTask(this, indicesDropped)
        );
    }

    /**
     * Finds a collection node by database and collection name under the server whose connection id
     * equals that of connection. Only the first such server is searched; if it lacks the database,
     * the loop breaks and null is returned. findChild's result is cast to CollectionNode and
     * returned as is.
     */
    final CollectionNode findCollection(Connection2 connection, String dbName, String name) {
        for (Iterator iter = connections.iterator(); iter.hasNext(); ) {
            ServerNode root = (ServerNode) iter.next();
            if ( !root.getClient().getConnectionInfo().getId().equals(connection.getConnectionInfo().getId()) ) {
                continue;
            }

            DatabaseNode dn = root.getDatabase(dbName);
            if ( dn != null ) {
                return (CollectionNode) dn.findChild(name);
            }

            break;
        }
        return null;
    }

    /**
     * Converts the definition's key and option documents to driver objects and hands them to
     * submitIndex.
     */
    @Override
    public void createIndex(Connection2 connection, String databaseName, String collectionName, IndexDefinition indexDefinition, boolean optionsEditable, String editorStyle, Function actionListener, Function callback) {
        DBObject keys = BsonValueConverter.toDBObject(indexDefinition.getKeys());
        DBObject index = BsonValueConverter.toDBObject(indexDefinition.getOptions());

        submitIndex(connection, databaseName, collectionName, keys, index, optionsEditable, editorStyle, actionListener, callback);
    }

    private void submitIndex(Connection2 connection, String databaseName, String collectionName, DBObject keys, DBObject index, boolean optionsEditable, String editorStyle, Function actionListener, Function callback) {

        // Without an explicit name, a name is built from the keys in order: {a: 1, b: -1} becomes
        // a_1_b_-1.
        if ( !index.containsField("name")) {
            StringBuilder name = new StringBuilder();
            for (String key : keys.keySet()) {
                name.append(name.length() == 0 ? "" : "_").append(key).append('_').append(keys.get(key));
            }
            index.put("name", name.toString());
        }

        String finalIndexName = (String)index.get("name");
        // A one-element array, so CreateIndexTask and CreateFieldTask share a single flag object.
        boolean[] indexCreated = { false };
        BackgroundTaskRunner.startThread(
                new CreateIndexTask(this, connection, databaseName, collectionName, optionsEditable, editorStyle, indexCreated, keys, index, finalIndexName),
                null,
                new CreateFieldTask(this, connection, databaseName, collectionName, indexCreated, editorStyle, finalIndexName, actionListener, callback)
        );
    }

    /**
     * Renders keys and options as multi-line simple JSON text and returns them as the pair (keys,
     * options).
     */
    @Override
    public Tuple formatIndexDefinition(IndexDefinition indexDefinition) {
        String keys = new BsonValueConverter().getNodeFactory(ExportFormat.JSON_SIMPLE_MULTILINE).createNode(indexDefinition.getKeys()).text;
        String idx = new BsonValueConverter().getNodeFactory(ExportFormat.JSON_SIMPLE_MULTILINE).createNode(indexDefinition.getOptions()).text;
        return new Tuple(keys, idx);
    }

    /**
     * IndexInfoLoader fills the empty definition. IndexInfoDialogTask then passes it to
     * actionListener when message is empty.
     */
    @Override
    public void loadIndexInfo(Connection2 connection, String databaseName, String collectionName, String indexName, Function actionListener) {
        IndexDefinition indexDefinition = new IndexDefinition();
        BackgroundTaskRunner.startThread(
                new IndexInfoLoader(this, connection, databaseName, collectionName, indexName, indexDefinition),
                null,
                new IndexInfoDialogTask(this, actionListener, indexDefinition )
        );
    }

    /**
     * Reloads the collection names of one database node, after an import or copy added
     * collections to it. A connection or database that the navigator doesn't hold is ignored.
     */
    @Override
    public void reloadDatabase(Connection2 connection, String databaseName) {
        int pos = indexOfConnection(connection);
        // A connection outside the list and a database missing under its server both give null,
        // which leads to the early return.
        DatabaseNode database = pos < 0 ? null : ((ServerNode)connections.get(pos)).getDatabase(databaseName);
        if ( database == null ) {
            return;
        }
        // When the names have loaded and the shell is not disposed, the node reload and a
        // recursive refresh of its subtree are queued on the display thread through asyncExec. The
        // callback always returns null.
        connection.loadCollectionNames(databaseName, (Function<String, Void>) errorMessage -> {
            if ( !view.getShell().isDisposed() ) {
                view.getShell().getDisplay().asyncExec(() -> {
                    database.reload();
                    view.getNavigator().getTreeViewer().refresh(database, true);
                });
            }
            return null;
        });
    }

    /**
     * Parses the query text into a driver object and converts it to a document node with an empty
     * name.
     */
    @Override
    public DocumentNode parseQuery(String value) {
        DBObject r = queryHelper.parseWithConversion(value, true);
        return BsonValueConverter.parseDocument(r, "");
    }

    /**
     * Walks from the collection to its database, server and connection, and reports the first
     * missing link. It then asks for a new name, prefilled with the current one, and renames in
     * the background.
     */
    @Override
    public void renameCollection(CollectionNode collection)
    {
        if ( collection == null ) {
            return;
        }

        DatabaseNode database = collection.getDatabase();
        if ( database == null ) {
            view.showCollectionError("Couldn't determine database of this collection");
            return;
        }

        ServerNode parentConnection = database.getParent();
        if ( parentConnection == null ) {
            view.showCollectionError("No connection found");
            return;
        }

        Connection2 connection = parentConnection.getClient();
        if ( connection == null ) {
            view.showCollectionError("Currently not connected");
            return;
        }

        InputDialog dialog = new InputDialog(
                view.getShell(),
                "Rename Collection",
                "Rename collection?\n\n"+
                        "Warning:\n" +
                        "You cannot use renaming with sharded collections.\n\n" +
                        "Warning:\n" +
                        "This operation obtains a global write lock and\n" +
                        "will block other operations until it has completed.\n",
                collection.getName(),
                null);
        // open() returns 0 for OK; any other value means the dialog closed without confirming.
        if ( dialog.open() != 0 ) {
            return;
        }
        String newName = dialog.getValue();

        BackgroundTaskRunner.startThread(
                new CollectionRenameTask(this, connection, database, collection, newName),
                null,
                new CollectionRenameFinish(this, collection, newName)
        );
    }

    /**
     * Asks for a name and creates the collection in the background. A name the database node
     * already contains is rejected before any task starts.
     */
    @Override
    public void createCollection(DatabaseNode node) {
        if ( node == null ) {
            return;
        }

        ServerNode serverNode = node.getParent();
        if ( serverNode == null ) {
            view.showCollectionError("No connection found");
            return;
        }

        Connection2 connection = serverNode.getClient();
        if ( connection == null ) {
            view.showCollectionError("Currently not connected");
            return;
        }

        InputDialog id = new InputDialog(this.view.getShell(), "Add Collection", "Collection Name", "", null);
        if ( id.open() != 0 ) {
            return;
        }
        String collectionName = id.getValue();

        if ( node.contains(collectionName) ) {
            view.showCollectionError( "Collection '" + collectionName + "' already exists!" );
            return;
        }

        BackgroundTaskRunner.startThread(
                new CollectionCreateTask(this, connection, node, collectionName),
                null,
                new CollectionCreateFinish(this, node, collectionName)
        );
    }

    /**
     * Works like createCollection, but for a GridFS bucket, and it shows errors in dialogs titled
     * Add GridFS Bucket.
     */
    @Override
    public void createGridFsBucket(DatabaseNode node) {
        if ( node == null ) {
            return;
        }

        ServerNode serverNode = node.getParent();
        if ( serverNode == null ) {
            MessageDialog.openError(
                    view.getShell(),
                    "Add GridFS Bucket",
                    "No connection found");
            return;
        }

        Connection2 connection = serverNode.getClient();
        if ( connection == null ) {
            MessageDialog.openError(
                    view.getShell(),
                    "Add GridFS Bucket",
                    "Currently not connected");
            return;
        }

        InputDialog id = new InputDialog(this.view.getShell(), "Add GridFS Bucket", "Bucket Name", "", null);
        if ( id.open() != 0 ) {
            return;
        }
        String bucketName = id.getValue();
        // For a bucket named fs, the presence of either fs.chunks or fs.files is enough to refuse
        // the name.
        if ( node.contains(bucketName + ".chunks") || node.contains(bucketName + ".files") ) {
            MessageDialog.openError(
                    view.getShell(),
                    "Add GridFS Bucket",
                    "A bucket '" + bucketName + "' already exists!"
            );
            return;
        }

        BackgroundTaskRunner.startThread(
                new GridFsBucketCreateTask(this, connection, node, bucketName),
                null,
                new GridFsBucketCreateFinish(this, node, bucketName)
        );
    }

    /**
     * Asks for a database name and passes it on as entered to DatabaseCreateTask, with
     * DatabaseCreateFinish as the follow-up.
     */
    @Override
    public void createDatabase(ServerNode node) {
        if ( node == null ) {
            return;
        }

        Connection2 connection = node.getClient();
        // This method reports a missing connection through showAddDatabaseError, not showCollectionError.
        if ( connection == null ) {
            view.showAddDatabaseError("Currently not connected");
            return;
        }

        InputDialog id = new InputDialog(this.view.getShell(), "Add Database", "Database Name", "", null);
        if ( id.open() != 0 ) {
            return;
        }
        String dbName = id.getValue();

        BackgroundTaskRunner.startThread(
                new DatabaseCreateTask(this, connection, dbName),
                null,
                new DatabaseCreateFinish(this, node, dbName)
        );
    }

    /**
     * Same confirm-then-run flow for database nodes: DropDatabasesTask fills databasesDropped, and
     * RefreshRolesTask is given that list.
     */
    @Override
    public void dropDatabases(List databaseNodes)
    {
        if ( databaseNodes == null ) {
            return;
        }

        if ( databaseNodes.size() == 0 ) {
            return;
        }

        int result;
        if ( databaseNodes.size() == 1 ) {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Drop Database",
                    "Drop database '" + ((DatabaseNode)databaseNodes.get(0)).getName() + "' ?\n\n" +
                    "This operation cannot be undone.",
                    3,
                    "&Drop Database",
                    "&Cancel", false);
        } else {
            result = MessageBox.openMessageDialogTwoButtons(
                    view.getShell(),
                    "Drop Databases",
                    "Drop " + databaseNodes.size() + " databases?\n\n" +
                    "This operation cannot be undone.",
                    3,
                    "&Drop Databases",
                    "&Cancel", false);
        }

        if ( result != 0 ) {
            return;
        }

        ArrayList databasesDropped = new ArrayList();
        BackgroundTaskRunner.startThread(
                new DropDatabasesTask(this, databaseNodes, databasesDropped),
                null,
                new RefreshRolesTask(this, databasesDropped)
        );
    }

    /**
     * Each GridFS method from here to cancelOperation forwards its arguments unchanged to the
     * matching GridFsOperations method and returns that method's result where it has one.
     */
    @Override
    public boolean findFilesByName(Connection2 connection, String databaseName, String bucketName, FileListView view, String name, int from, int limit, GridFsFileField sortField, int sortOrder){
        return operations.searchByName(connection, databaseName, bucketName, view, name, from, limit, sortField, sortOrder);
    }

    @Override
    public boolean findFilesById(Connection2 connection, String databaseName, String bucketName, FileListView view, String value, int from, int limit, GridFsFileField sortField, int sortOrder) {
        return operations.searchById(connection, databaseName, bucketName, view, value, from, limit, sortField, sortOrder);
    }

    @Override
    public boolean findFilesByUploadDate(Connection2 connection, String databaseName, String bucketName, FileListView view, String value, boolean greater, int from, int limit, GridFsFileField sortField, int sortOrder) {
        return operations.searchByUploadDate(connection, databaseName, bucketName, view, value, greater, from, limit, sortField, sortOrder);
    }

    @Override
    public boolean findFilesBySize(Connection2 connection, String databaseName, String bucketName, FileListView view, String value, boolean greater, int from, int limit, GridFsFileField sortField, int sortOrder){
        return operations.searchBySize(connection, databaseName, bucketName, view, value, greater, from, limit, sortField, sortOrder);
    }

    @Override
    public boolean findFilesByType(Connection2 connection, String databaseName, String bucketName, FileListView view, String value, int from, int limit, GridFsFileField sortField, int sortOrder){
        return operations.searchByType(connection, databaseName, bucketName, view, value, from, limit, sortField, sortOrder);
    }

    @Override
    public boolean findFilesByMd5(Connection2 connection, String databaseName, String bucketName, FileListView view, String value, int from, int limit, GridFsFileField sortField, int sortOrder){
        return operations.searchByMd5(connection, databaseName, bucketName, view, value, from, limit, sortField, sortOrder);
    }

    @Override
    public void saveFiles(Connection2 connection, String databaseName, String bucketName, FileListView downloadingFilesView, List selectedFiles, String downloadTarget) {
        operations.downloadFiles(connection, databaseName, bucketName, downloadingFilesView, selectedFiles, downloadTarget);
    }

    @Override
    public void removeFiles(Connection2 connection, String databaseName, String bucketName, FileListView fileListView, List objectsToRemove) {
        operations.removeFiles(connection, databaseName, bucketName, fileListView, objectsToRemove);
    }

    @Override
    public void addFiles(Connection2 connection, String databaseName, String bucketName, FileListView fileListView, List uploadingFiles, boolean keepFilenames, boolean overwrite) {
        operations.uploadFiles(connection, databaseName, bucketName, fileListView, uploadingFiles, keepFilenames, overwrite);
    }

    @Override
    public void viewFile(Connection2 connection, String databaseName, String bucketName, FileListView selectedFilesTableView, FileEntry selectedFileEntry) {
        operations.openFile(connection, databaseName, bucketName, selectedFilesTableView, selectedFileEntry);
    }

    @Override
    public void renameFile(Connection2 connection, String databaseName, String bucketName, FileListView selectedFilesList, FileEntry updatedFileEntry, String tempFileName) {
        operations.renameFile(connection, databaseName, bucketName, selectedFilesList, updatedFileEntry, tempFileName);
    }

    @Override
    public boolean updateMetaData(Connection2 connection, String databaseName, String bucketName, FileListView fileListView, FileEntry updatedFileEntry, String jsonMetadata) {
        return operations.setMetaDataJson(connection, databaseName, bucketName, fileListView, updatedFileEntry, jsonMetadata);
    }

    @Override
    public void changeContentType(Connection2 connection, String databaseName, String bucketName, FileListView fileListView, FileEntry updatedFileEntry, String contentType) {
        operations.setMetaDataText(connection, databaseName, bucketName, fileListView, updatedFileEntry, contentType);
    }

    @Override
    public void cancelOperation(FileListView fileListView) {
        operations.cancel(fileListView);
    }

    /**
     * Recent connections are held by the connection manager; this method and getRecentConnections
     * only forward to it.
     */
    @Override
    public void clearRecentConnections() {
        connectionManager.clearRecentConnections();
    }

    @Override
    public Collection getRecentConnections() {
        return connectionManager.getRecentConnections();
    }

    /**
     * Closes each server's connection that is present and reports itself connected, then shuts
     * down shutdownHook. The nodes stay in the list.
     */
    public void dispose() {
        for (Iterator iter = connections.iterator(); iter.hasNext(); ) {
            ServerNode root = (ServerNode) iter.next();
            Connection2 connection = root.getClient();
            if ( null == connection ) {
                continue;
            }
            if ( !connection.isConnected() ) {
                continue;
            }
            connectionManager.closeConnection(connection);
        }
        shutdownHook.shutDown();
    }

    @Override
    public void showQuery(AbstractQuery query) {
        view.openExplainView(query);
    }

    /**
     * Returns (id, database name, collection name) of a DBRef field. When the field's type is not
     * DBREF or its value is not a DBRef, it returns (null, empty, empty).
     */
    @Override
    public Triple parseDbRef(BsonNode field) {
        Triple t = new Triple(null, "", "");
        if ( field.getType() != BsonType.DBREF ) {
            return t;
        }
        if ( !(field.getValue() instanceof DBRef) ) {
            return t;
        }

        DBRef dbRef = (DBRef)field.getValue();
        t.first = dbRef.getId();
        t.second = dbRef.getDatabaseName();
        t.third = dbRef.getCollectionName();
        return t;
    }

    // lets the refresh listener look up a connection's position in the navigator list
    static int findConnectionIndex(DatabaseExplorer explorer, Connection2 connection) {
        return explorer.indexOfConnection(connection);
    }
}
