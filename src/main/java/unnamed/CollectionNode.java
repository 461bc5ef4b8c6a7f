/*
 * Tree node for one collection inside a DatabaseNode. It holds its IndexNode children, a path
 * built from the parent's path plus its own name, and flags for the new and loading states.
 * Creating one registers it with its parent, so constructing the node is enough to place it in the
 * tree. The providers read its children and flags: a single loading child means the indexes have
 * not yet been fetched, and the name suffixes decide GridFS handling.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CollectionNode {

    private String name;

    /**
     * Fixed when the node is built; setName leaves it unchanged.
     */
    private final String absolutePath;

    private final DatabaseNode database;

    private final List children = new ArrayList();

    private boolean isNew = false;

    private boolean loading = false;

    public CollectionNode(String name, DatabaseNode parent) {
        this.name = name;
        this.database = parent;
        // For example, a parent path "a" and the name "orders" give "a.orders".
        this.absolutePath = parent.getAbsolutePath() + "." + name;
        parent.addChild(this);
    }

    public void showLoadingPlaceholder() {
        IndexNode loadingPlaceholder = new IndexNode("Loading...", this);
        loadingPlaceholder.setLoading(true);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public DatabaseNode getDatabase() {
        return database;
    }

    /**
     * True only when the matching bucket partner exists in the same database. "fs.files" drops its
     * six-character ".files" suffix to get "fs" and looks for "fs.chunks"; "fs.chunks" drops seven
     * characters and looks for "fs.files".
     */
    public boolean isGridFsFile() {
        if (name.endsWith(".files")) {
            String name1 = name.substring(0, name.length() - 6);
            return database.contains(name1 + ".chunks");
        } else if (name.endsWith(".chunks")) {
            String name2 = name.substring(0, name.length() - 7);
            return database.contains(name2 + ".files");
        }
        return false;
    }

    public String getBucketName() {
        if (name.endsWith(".files")) {
            return name.substring(0, name.length() - 6);
        } else if (name.endsWith(".chunks")) {
            return name.substring(0, name.length() - 7);
        }
        // A name with neither suffix has no bucket and yields an empty string.
        return "";
    }

    public void addChild(IndexNode node) {
        children.add(node);
    }

    public List getChildren() {
        return children;
    }

    public void removeChild(IndexNode node) {
        children.remove(node);
    }

    public boolean hasChild(String name) {
        for (IndexNode child : (List<IndexNode>) children) {
            if (child.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public IndexNode getChild(String name) {
        for (IndexNode child : (List<IndexNode>) children) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    public boolean isSystemIndexes() {
        return getName().equals("system.indexes");
    }

    @Override
    public String toString() {
        return name;
    }

    public String getDatabaseName() {
        DatabaseNode db = getDatabase();
        if (db == null) {
            return "";
        }
        return db.getName();
    }

    public Connection2 getConnection() {
        DatabaseNode node = getDatabase();
        if (node == null) {
            return null;
        }
        ServerNode server = node.getParent();
        if (server == null) {
            return null;
        }
        return server.getClient();
    }

    /**
     * Matches on collection name and database name only, so same-named collections on different
     * servers count as the same.
     */
    public boolean isSameAs(CollectionNode co) {
        if (co == null) {
            return false;
        }
        return getName().equals(co.getName())
                && getDatabaseName().equals(co.getDatabaseName());
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * False only when the sole child is a loading placeholder. An empty list counts as loaded, so
     * getCollectionChildren does not fetch entries for it.
     */
    public boolean hasLoadedChildren() {
        if (children.size() == 1) {
            IndexNode node = (IndexNode) children.get(0);
            if (node.isLoading()) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        children.clear();
    }
}
