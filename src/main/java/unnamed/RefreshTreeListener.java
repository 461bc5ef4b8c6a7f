package unnamed;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Tree;

/**
 * Listener to refresh the tree view.
 */
class RefreshTreeListener extends SelectionAdapter
{
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;
    /**
     * The tree used in the dialog.
     */
    final Tree tree;
    /**
     * Tree viewer.
     */
    final TreeViewer viewer;

    /**
     *
     * @param panel  The surrounding dialog.
     * @param tree   The tree used in the dialog.
     * @param viewer Tree viewer.
     */
    RefreshTreeListener(final ExportDialog panel, final Tree tree, final TreeViewer viewer)
    {
        // The dialog is passed in as panel and kept as owner.
        this.owner = panel;
        this.tree = tree;
        this.viewer = viewer;
    }

    /**
     * Delegate handling to the dialog.
     *
     * @param e The selection event.
     */
    public void widgetSelected(final SelectionEvent e)
    {
        // The refresh is left to the dialog, which receives both the tree and its viewer.
        this.owner.createCollection(this.tree, this.viewer);
    }
}
