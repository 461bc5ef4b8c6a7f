/*
 * On selection, calls copyValues on the main window through the explorer tree view, the same call
 * CollapseAllListener makes.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadListener2 extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ReloadListener2(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.copyValues();
    }
}
