/*
 * On selection, calls openUsersFromTree on the main window reached from the explorer tree view;
 * the event is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    SaveListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openUsersFromTree();
    }
}
