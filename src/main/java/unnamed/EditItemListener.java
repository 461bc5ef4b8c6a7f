/*
 * On selection, loads the database selected in the explorer tree view, as TreeKeyListener does
 * when exactly one database is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditItemListener extends SelectionAdapter {
    final ExplorerTreeView treeView;

    EditItemListener(ExplorerTreeView explorerTreeView) {
        this.treeView = explorerTreeView;
    }

    public void widgetSelected(SelectionEvent e) {
        this.treeView.loadSelectedDatabase();
    }
}
