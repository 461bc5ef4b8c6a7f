/*
 * On selection, asks the explorer tree view to update its action states. The event is ignored and
 * nothing else is done.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    DeleteListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.updateActionStates();
    }
}
