/*
 * On selection, loads the collection selected in the explorer tree view, as TreeKeyListener does
 * when exactly one collection is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExpandSelectionListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    ExpandSelectionListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.loadSelectedCollection();
    }
}
