package unnamed;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener to choose another connection and show it in the tree.
 */
class ChooseSourceListener extends SelectionAdapter
{
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;
    /**
     * Tree viewer.
     */
    final TreeViewer viewer;

    /**
     *
     * @param panel  The surrounding dialog.
     * @param viewer Tree viewer.
     */
    ChooseSourceListener(final ExportDialog panel, final TreeViewer viewer)
    {
        this.owner = panel;
        this.viewer = viewer;
    }

    /**
     * Lets the user choose a connection, releases the previous one and shows the new one.
     *
     * @param e The selection event.
     */
    public void widgetSelected(final SelectionEvent e)
    {
        final Connection2 databaseConnection = this.owner.manager.openConnectionList(this.owner.getShell());
        // Null means no connection was chosen, and the current one stays in use.
        if (null != databaseConnection)
        {
            // The old connection is released before its reference is replaced; afterwards it would
            // no longer be reachable from the dialog.
            this.owner.manager.closeConnection(this.owner.targetCollection);
            this.owner.targetCollection = databaseConnection;
            this.owner.setTreeInput(this.viewer, databaseConnection);
        }
    }
}
