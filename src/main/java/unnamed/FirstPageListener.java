/*
 * On selection, opens the document view through the main window reached from the explorer tree
 * view; the event is not inspected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstPageListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    FirstPageListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openDocumentView();
    }
}
