/*
 * On selection, calls copyFields on the main window reached through the explorer tree view;
 * nothing from the event is read.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener2 extends SelectionAdapter {
    final ExplorerTreeView treeView;

    RefreshListener2(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.copyFields();
    }
}
