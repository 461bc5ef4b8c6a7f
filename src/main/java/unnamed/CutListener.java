/*
 * On selection, calls copySelectedCollections on the explorer tree view it was built with; the
 * event itself is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CutListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    CutListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.copySelectedCollections();
    }
}
