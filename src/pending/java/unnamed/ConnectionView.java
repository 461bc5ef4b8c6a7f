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
     * Users and roles are both served through UserService: the command-based one from server 2.6
     * on, the legacy one on system.users before.
     */
    UserService getUserService();

    UserService getLegacyUserService();

    /**
     * DocumentPanel reads first as the value, second as database and third as collection name.
     */
    Triple resolveBinding(BsonNode node);

    /**
     * The GridFS find calls page their results with skip and limit.
     */
    boolean findFilesByName(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesById(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesByUploadDate(Connection2 connection, String database, String bucket, FileListView view, String query, boolean option, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesBySize(Connection2 connection, String database, String bucket, FileListView view, String query, boolean option, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesByType(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    boolean findFilesByMd5(Connection2 connection, String database, String bucket, FileListView view, String query, int skip, int limit, GridFsFileField sortField, int sortOrder);

    void saveFiles(Connection2 connection, String database, String bucket, FileListView view, List files, String target);

    void removeFiles(Connection2 connection, String database, String bucket, FileListView view, List files);

    void addFiles(Connection2 connection, String database, String bucket, FileListView view, List files, boolean option, boolean otherOption);

    void viewFile(Connection2 connection, String database, String bucket, FileListView view, FileEntry file);

    void renameFile(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String newName);

    void changeContentType(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String contentType);

    void cancelOperation(FileListView view);

    boolean updateMetaData(Connection2 connection, String database, String bucket, FileListView view, FileEntry file, String metaData);

    void closeAll();

    Collection getConnections();
}
