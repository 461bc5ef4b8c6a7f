/*
 * On selection, calls openRolesFromTree on the main window that the explorer tree view refers to;
 * the event goes unread.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveAllListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    SaveAllListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openRolesFromTree();
    }
}
