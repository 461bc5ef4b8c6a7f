/*
 * On selection, calls copyValues on the main window reached through the explorer tree view,
 * passing none of the event's data.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CollapseAllListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    CollapseAllListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.mainWindow.copyValues();
    }
}
