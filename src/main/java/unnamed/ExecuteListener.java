/*
 * On selection, opens the roles view through the main window that the explorer tree view refers
 * to; the event is not inspected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExecuteListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ExecuteListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openRolesView();
    }
}
