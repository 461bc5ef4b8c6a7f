package unnamed;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

/**
 * @brief Listener building up the context menu each time the menu is shown.
 *
 */
class TreeMenuListener3 extends MenuAdapter
{
    /**
     * The tree used in the dialog.
     */
    final Tree tree;
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;
    /**
     * Tree viewer.
     */
    final TreeViewer viewer;
    /**
     * The context menu at hand.
     */
    final Menu menu;

    /**
     *
     * @param panel  The surrounding dialog.
     * @param tree   The tree used in the dialog.
     * @param viewer Tree viewer.
     * @param menu   The context menu.
     */
    TreeMenuListener3(final ExportDialog panel, final Tree tree, final TreeViewer viewer, final Menu menu)
    {
        // The dialog is passed in as panel and kept as owner.
        this.owner = panel;
        this.tree = tree;
        this.viewer = viewer;
        this.menu = menu;
    }

    /**
     * Event when showing the context menu.
     *
     * @param e The menu event.
     */
    public void menuShown(final MenuEvent e)
    {
        // The same menu instance is reused, and the dialog rebuilds its items on every showing, so
        // they match the tree at the moment the menu opens.
        this.owner.buildContextMenu(this.tree, this.viewer, this.menu);
    }
}
