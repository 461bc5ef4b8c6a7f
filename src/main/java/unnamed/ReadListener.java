/*
 * On selection, opens the users view through the main window reached from the explorer tree view;
 * the event data is unused.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReadListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ReadListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openUsersView();
    }
}
