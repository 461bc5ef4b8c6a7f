/*
 * On selection, opens server statistics through the main window that the explorer tree view refers
 * to; the event data goes unread.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LastPageListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    LastPageListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openServerStats();
    }
}
