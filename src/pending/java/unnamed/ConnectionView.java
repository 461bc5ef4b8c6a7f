package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import org.eclipse.swt.widgets.Composite;

/**
 * Operations a connection offers the UI: tree upkeep, collection and index actions, users and
 * roles, and GridFS files.
 */
public interface ConnectionView extends ToolContext {
    void connect();

    void disconnect();

    void selectConnection(UUID id);

    void closeConnection(Connection2 connection);

    void editValue(Connection2 connection, Object value);

    void reloadAll();

    void addNodes(List nodes);

    void removeNodes(List nodes);

    void refreshCollection(CollectionNode node);

    void openDatabase(DatabaseNode node);

    void closeDatabase(DatabaseNode node);

    void refreshServer(ServerNode node);

    void expandNodes(List nodes);

    void collapseNodes(List nodes);

    /**
     * DocumentPanel calls this with its sash form as parent and adds no size weight of its own.
     */
    BaseSearchPanel createSidePanel(Composite parent, PanelHost host);

    ProposalProcessor createCompletionProcessor(ShellConnection shellConnection);

    CombineTask getOptions();

    void createIndex(Connection2 connection, String database, String collection, IndexDefinition index, boolean option, String text, Function callback, Function otherCallback);

    Tuple describeIndex(IndexDefinition index);

    void renameCollection(Connection2 connection, String database, String collection, String newName, Function callback);

    /**
     * Redeclares ToolContext's getCollection with a DocumentNode result.
     */
    @Override
    DocumentNode getCollection(String name);

    /**
     * Users and roles are both served through UserService.
     */
    UserService getUsers();

    UserService getRoles();

    /**
     * DocumentPanel reads first as the value, second as database and third as collection name.
     */
    Triple resolveBinding(BsonNode node);

    /**
     * Each GridFS list, search and save call has an Async twin with identical parameters; skip and
     * limit page the results.
     */
    boolean listFiles(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean listFilesAsync(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean searchFiles(Connection2 connection, String database, String bucket, FileListView view, String query, boolean option, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean searchFilesAsync(Connection2 connection, String database, String bucket, FileListView view, String query, boolean option, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean saveFiles(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean saveFilesAsync(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    void uploadFiles(Connection2 connection, String database, String bucket, FileListView view, List files, String target);

    void deleteFiles(Connection2 connection, String database, String bucket, FileListView view, List files);

    void copyFiles(Connection2 connection, String database, String bucket, FileListView view, List files, boolean option, boolean otherOption);

    void openFile(Connection2 connection, String database, String bucket, FileListView view, FileEntry file);

    void renameFile(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String newName);

    void changeContentType(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String contentType);

    void refreshFileList(FileListView view);

    boolean saveFileToDisk(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String path);

    void closeAll();

    Collection getConnections();
}
