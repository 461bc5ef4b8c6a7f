/*
 * Declares what a connection offers the rest of the window: connecting, closing and reconnecting,
 * changes to the database tree, and search panels, completion and combine tasks. It also covers
 * index work, user services, DBREF parsing and GridFS file handling, and it extends ToolContext.
 * Tree operations take raw Lists of the selected nodes. Most data calls name the Connection2 plus
 * a database and a collection or bucket. The index methods are void and take Function callbacks
 * instead of returning a result.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.eclipse.swt.widgets.Composite;

public interface ConnectionView extends ToolContext {
    void connect();

    void connectWithDialog();

    void openConnection(UUID connectionId);

    void closeConnection(Connection2 connection);

    void reconnect(Connection2 connection, Object selected);

    void applySettings();

    void clearCollections(List collectionNodes);

    void dropCollections(List collectionNodes);

    void dropIndexes(List indexNodes);

    void dropDatabases(List databaseNodes);

    void renameCollection(CollectionNode collection);

    void createCollection(DatabaseNode node);

    void createGridFsBucket(DatabaseNode node);

    void createDatabase(ServerNode node);

    void reloadDatabase(Connection2 connection, String databaseName);

    /**
     * DocumentPanel calls this with its SashForm as the parent and itself as the host, then keeps
     * the returned panel hidden until the user toggles it.
     */
    BaseSearchPanel createSearchPanel(Composite parent, PanelHost host);

    ProposalProcessor createCompletionProvider(ShellConnection shellConnection);

    CombineTask createCombineTask();

    void createIndex(Connection2 connection, String database, String collection, IndexDefinition index, boolean option, String text, Function callback, Function otherCallback);

    Tuple formatIndexDefinition(IndexDefinition index);

    void loadIndexInfo(Connection2 connection, String database, String collection, String indexName, Function callback);

    /**
     * Users and roles are both served through UserService: the command-based one from server 2.6
     * on, the legacy one on system.users before.
     */
    UserService getUserService();

    UserService getLegacyUserService();

    /**
     * DocumentPanel reads the returned Triple as value, database and collection, in that order,
     * and uses its own database when the second element is null or blank.
     */
    Triple parseDbRef(BsonNode node);

    /**
     * The GridFS find calls page their results with skip and limit.
     */
    boolean findFilesByName(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesById(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    /**
     * The upload-date and size searches take one more boolean than the other find calls, placed
     * right after the query.
     */
    boolean findFilesByUploadDate(Connection2 connection, String database, String bucket, FileListView view, String query, boolean option, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesBySize(Connection2 connection, String database, String bucket, FileListView view, String query, boolean option, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesByType(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesByMd5(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    /**
     * Each GridFS file call names the connection, the database and the bucket, and passes the
     * FileListView that shows the outcome; cancelOperation needs only that view.
     */
    void saveFiles(Connection2 connection, String database, String bucket, FileListView view, List files, String target);

    void removeFiles(Connection2 connection, String database, String bucket, FileListView view, List files);

    void addFiles(Connection2 connection, String database, String bucket, FileListView view, List files, boolean option, boolean otherOption);

    void viewFile(Connection2 connection, String database, String bucket, FileListView view, FileEntry file);

    void renameFile(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String newName);

    void changeContentType(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String contentType);

    void cancelOperation(FileListView view);

    boolean updateMetaData(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String metaData);

    /**
     * Recent connections are cleared here and read back by getRecentConnections as a raw
     * Collection.
     */
    void clearRecentConnections();

    Collection getRecentConnections();
}
