/*
 * On selection, calls copyDocumentsSelected on the main window reached through the explorer tree
 * view; the event data is not used.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExpandAllListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ExpandAllListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.copyDocumentsSelected();
    }
}
