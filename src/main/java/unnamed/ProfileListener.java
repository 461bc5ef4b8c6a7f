/*
 * On selection, opens the task monitor through the main window that the explorer tree view holds;
 * the event is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ProfileListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ProfileListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openTaskMonitor();
    }
}
