/*
 * On selection, calls openAllStats on the main window that the explorer tree view holds; nothing
 * from the event is read.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExplainListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ExplainListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.openAllStats();
    }
}
