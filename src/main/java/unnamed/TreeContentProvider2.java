/*
 * Supplies the tree's structure: servers yield their databases, databases yield their collections,
 * and collections yield their IndexNode entries only when showIndexes is on. Database and
 * collection children are fetched lazily through the node's Connection2. A synchronous call
 * returns cached names or null, and a callback, posted later to the UI thread through the stored
 * Display, rebuilds the node from the cache and refreshes that part of the viewer. A pending
 * selection path lets a collection be re-selected once its database's names have loaded.
 */
package unnamed;

import com.google.common.base.Strings;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

public class TreeContentProvider2 implements ITreeContentProvider {

    /**
     * Off by default; while off, collections report no children and cannot be expanded.
     */
    protected boolean showIndexes = false;

    protected TreeViewer treeViewer;

    protected Display display;

    /**
     * A database name, optionally followed by "." and a collection name. It is emptied once it has
     * been used to re-select a collection.
     */
    private String selectedPath = "";

    public TreeContentProvider2(TreeViewer treeViewer, Display display) {
        this.treeViewer = treeViewer;
        this.display = display;
    }

    public void setShowIndexes(boolean showIndexes) {
        this.showIndexes = showIndexes;
    }

    /**
     * For example, ("shop", "orders") stores "shop.orders", while ("shop", null) or ("shop", "")
     * stores just "shop".
     */
    public void setSelectedPath(String databaseName, String selectedPath) {
        this.selectedPath = databaseName;
        if (!Strings.isNullOrEmpty(selectedPath)) {
            this.selectedPath += '.' + selectedPath;
        }
    }

    public Object[] getChildren(Object parentElement) {
        if (parentElement instanceof ServerNode) {
            return ((ServerNode) parentElement).getDatabases().toArray();
        } else if (parentElement instanceof DatabaseNode) {
            return getDatabaseChildren((DatabaseNode) parentElement);
        } else if (showIndexes && parentElement instanceof CollectionNode) {
            return getCollectionChildren((CollectionNode) parentElement);
        }
        // IndexNode and unknown elements have no children.
        return new Object[0];
    }

    protected Object[] getDatabaseChildren(DatabaseNode parent) {
        final Connection2 connection = parent.getParent().getClient();
        final DatabaseNode database = parent;

        // Children are loaded only when the database has no real ones yet; otherwise the existing
        // list is returned unchanged.
        if (!parent.hasRealChildren()) {
            Logger.debug("CTCP: Loading collection names for "
                    + parent.getName());

            List collectionNames = connection.getOrLoadCollectionNames(
                    parent.getName(), true, (Function<String, Void>) error -> {
                        display.asyncExec(() -> {
                            // Runs when the connection finishes, with or without an error. The
                            // database rebuilds its own children before the pending path is
                            // matched.
                            database.reload();
                            CollectionNode lastSelection = null;
                            // The stored path is compared with "database.collection", so a path
                            // holding only a database name never matches a collection here.
                            if (!selectedPath.isEmpty()) {
                                for (CollectionNode sub : database.getChildren()) {
                                    if (selectedPath.equals(database.getName() + "." + sub.getName())) {
                                        Logger.debug("re-selecting previously selected item");
                                        // Clearing the path means the re-selection happens only
                                        // once.
                                        selectedPath = "";
                                        lastSelection = sub;
                                        break;
                                    }
                                }
                            }
                            // The refresh must come first so the viewer has an item for the
                            // collection before it is selected.
                            treeViewer.refresh(database, true);
                            if (lastSelection != null) {
                                treeViewer.setSelection(new StructuredSelection(lastSelection));
                            }
                        });
                        return null;
                    }
            );

            // A non-null result means the names were already available. The database gets one
            // CollectionNode per name, each with a "Loading..." placeholder so it shows as
            // expandable before its entries arrive.
            if (collectionNames != null) {
                parent.clear();

                for (Object o : collectionNames) {
                    String name = (String) o;
                    CollectionNode collectionNode = new CollectionNode(name, parent);
                    collectionNode.showLoadingPlaceholder();
                }
            }

        }

        return parent.getChildren();
    }

    protected Object[] getCollectionChildren(CollectionNode parent) {

        final Connection2 connection = parent.getDatabase().getParent().getClient();

        // Children that are already loaded are returned as they are; fetching happens only while
        // the sole child is a loading placeholder.
        if (parent.hasLoadedChildren()) {
        } else {
            final CollectionNode node = parent;
            Logger.debug("Loading index names");

            List collectionNames = connection.getOrLoadEntries(
                    node.getDatabase().getName(), node.getName(),
                    (Function<String, Void>) error -> {

                        display.asyncExec(() -> {

                            // The callback discards the current children, including any
                            // placeholder, and rebuilds them from the connection's cache; a null
                            // cache leaves the collection empty.
                            parent.clear();

                            List collectionNames1 = connection.getCachedEntries(
                                    parent.getDatabase().getName(),
                                    parent.getName()
                            );

                            if (collectionNames1 != null) {

                                for (Object o : collectionNames1) {
                                    String name = (String) o;
                                    IndexNode nd = new IndexNode(name, parent);
                                }
                            }
                            treeViewer.refresh(parent, true);

                        });
                        return null;
                    }
            );

            if (collectionNames != null) {
                // Entries that are available at once replace the placeholder before the array is
                // returned.
                parent.clear();

                for (Object o : collectionNames) {
                    String name = (String) o;
                    IndexNode nd = new IndexNode(name, parent);
                }
            }


        }
        return parent.getChildren().toArray();
    }

    /**
     * ServerNode is the root level and has no parent here.
     */
    public Object getParent(Object element) {
        if (element instanceof CollectionNode) {
            return ((CollectionNode) element).getDatabase();
        } else if (element instanceof DatabaseNode) {
            return ((DatabaseNode) element).getParent();
        } else if (element instanceof IndexNode) {
            return ((IndexNode) element).getParent();
        }
        return null;
    }

    public boolean hasChildren(Object element) {
        if (element instanceof ServerNode) {
            return ((ServerNode) element).getDatabases().size() > 0;
        } else if (element instanceof DatabaseNode) {
            return ((DatabaseNode) element).getChildren().length > 0;
        } else if (showIndexes && element instanceof CollectionNode) {
            return ((CollectionNode) element).getChildren().size() > 0;
        }
        return false;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // Only a List input produces root elements; any other input shows an empty tree.
        if (inputElement instanceof List) {
            try {
                return ((List) inputElement).toArray();
            } catch (ClassCastException cce) {
                return new Object[0];
            }
        } else {
            return new Object[0];
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
