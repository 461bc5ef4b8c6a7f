/*
 * On selection, opens database statistics through the main window that the explorer tree view
 * holds; nothing in the event is read.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StopListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    StopListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openDatabaseStats();
    }
}
