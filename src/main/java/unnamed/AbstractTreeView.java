/*
 * Base for views that show servers, databases and collections in an SWT tree through a JFace
 * TreeViewer, wired to a shared content provider, a label provider, a pop-up menu and a focus
 * tracker. Subclasses choose the tree style and fill the menu through populateMenu, which runs
 * each time the menu opens. The two load methods act on the first selected item: they ask its
 * Connection2 to fetch names in the background, then, on the UI thread, rebuild that node's
 * children and refresh its subtree. Connection info is found by walking from a node up to its
 * ServerNode's client.
 */
package unnamed;

import com.google.common.base.Strings;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public abstract class AbstractTreeView {

    protected Tree tree;

    protected TreeViewer treeViewer;

    /**
     * Built by the constructor with the viewer and display. It also remembers which collection to
     * re-select once a database's names have arrived.
     */
    protected final TreeContentProvider2 contentProvider;

    /**
     * Shared pop-up menu whose items populateMenu fills each time the menu is shown.
     */
    protected final Menu contextMenu;

    /**
     * TreeFocusListener sets this when the tree gains keyboard focus and clears it when focus is
     * lost.
     */
    protected boolean hasFocus = false;

    public AbstractTreeView(Composite parent) {
        // getTreeStyle is called during construction, so an override runs before the subclass's
        // own fields are initialised.
        tree = new Tree(parent, getTreeStyle());

        treeViewer = new TreeViewer(tree);

        contentProvider = new TreeContentProvider2(treeViewer, tree.getDisplay());
        treeViewer.setContentProvider(contentProvider);

        TreeLabelProvider labelProvider = new TreeLabelProvider();
        treeViewer.setLabelProvider(labelProvider);

        // Level 2 expands the root items when input is set, so their direct children show at once.
        treeViewer.setAutoExpandLevel(2);

        contextMenu = new Menu(tree.getShell(), SWT.POP_UP);
        tree.setMenu(contextMenu);

        contextMenu.addMenuListener(new TreeMenuListener2(this));
        tree.addFocusListener(new TreeFocusListener(this));
    }

    public boolean hasFocus() {
        return hasFocus;
    }

    protected int getTreeStyle() {
        return SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL;
    }

    protected abstract void populateMenu();

    public void setSelectedPath(String databaseName, String selectedPath) {
        contentProvider.setSelectedPath(databaseName, selectedPath);
    }

    public void loadSelectedDatabase() {
        TreeItem[] selection = tree.getSelection();
        if (selection == null || selection.length == 0) {
            return;
        }

        Display display = tree.getDisplay();

        if (selection[0].getData() instanceof DatabaseNode) {
            final DatabaseNode database = (DatabaseNode) selection[0].getData();

            database.getParent().getClient().loadCollectionNames(database.getName(), (Function<String, Void>) errorMessage -> {
                // Tree and viewer changes are posted with asyncExec because SWT widgets may only
                // be touched on the UI thread.
                display.asyncExec(() -> {
                    // A non-empty error message means the load failed. The children are replaced
                    // by one loading-flagged "Couldn't load!" node, which the label provider draws
                    // without an icon.
                    if (!Strings.isNullOrEmpty(errorMessage)) {
                        database.clear();
                        CollectionNode loadingPlaceHolder = new CollectionNode("Couldn't load!", database);
                        loadingPlaceHolder.setLoading(true);
                        treeViewer.refresh(database, true);
                    } else {
                        database.reload();

                        treeViewer.refresh(database, true);
                    }
                });
                return null;
            });
        }
    }

    public void loadSelectedCollection() {
        TreeItem[] selection = tree.getSelection();
        if (selection == null || selection.length == 0) {
            return;
        }

        Display display = tree.getDisplay();

        if (selection[0].getData() instanceof CollectionNode) {
            final CollectionNode node = (CollectionNode) selection[0].getData();
            // A loading-flagged collection is a placeholder such as "Couldn't load!", so nothing
            // is requested from the server for it.
            if (node.isLoading()) {
                return;
            }
            final Connection2 connection2 = node.getDatabase().getParent().getClient();

            connection2.loadEntries(node.getDatabaseName(), node.getName(), (Function<String, Void>) errorMessage -> {
                display.asyncExec(() -> {
                    node.clear();
                    if (!Strings.isNullOrEmpty(errorMessage)) {
                        IndexNode loadingPlaceHolder = new IndexNode("Couldn't load!", node);
                        loadingPlaceHolder.setLoading(true);
                        treeViewer.refresh(node, true);
                    } else {
                        // On success the entries are read back from the connection's cache. If the
                        // cache is null, the tree is still refreshed so the emptied node is
                        // redrawn.
                        List<String> entries = connection2.getCachedEntries(node.getDatabaseName(), node.getName());
                        if (null == entries) {
                            treeViewer.refresh(node, true);
                            return;
                        }

                        for (String x : entries) {
                            new IndexNode(x, node);
                        }

                        treeViewer.refresh(node, true);
                    }
                });
                return null;
            });

        }

    }

    /**
     * Returns null for anything other than a server, database or collection node, including
     * IndexNode.
     */
    public ConnectionInfo2 getConnectionInfo(Object element) {
        ConnectionInfo2 ci = null;
        if (element instanceof CollectionNode) {
            ci = ((CollectionNode) element).getDatabase().getParent().getClient().getConnectionInfo();
        } else if (element instanceof DatabaseNode) {
            ci =  ((DatabaseNode) element).getParent().getClient().getConnectionInfo();
        } else if (element instanceof ServerNode) {
            ci =  ((ServerNode) element).getClient().getConnectionInfo();
        }
        return ci;
    }

    public TreeViewer getTreeViewer() {
        return treeViewer;
    }

    public Tree getTree() {
        return tree;
    }
}
