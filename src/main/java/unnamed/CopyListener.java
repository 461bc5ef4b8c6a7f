/*
 * On selection, asks the explorer tree view to mark its selected collections for copy, the same
 * call TreeKeyListener makes in one of its branches.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    CopyListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.markCollectionsForCopy();
    }
}
