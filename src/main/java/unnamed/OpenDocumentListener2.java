/*
 * On selection, calls showOperationsTitle on the main window reached through the explorer tree
 * view; no field of the event is read.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenDocumentListener2 extends SelectionAdapter {
    final ExplorerTreeView treeView;

    OpenDocumentListener2(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.showOperationsTitle();
    }
}
