/*
 * On selection, asks the explorer tree view to show its database options; the selection event
 * itself is not inspected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NewItemListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    NewItemListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.showDatabaseOptions();
    }
}
