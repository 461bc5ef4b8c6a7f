/*
 * Passes a selection event to ExportDialog.createCollection with the tree and viewer given at
 * construction; the event object itself is never read.
 */
package unnamed;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Tree;

class TreeRefreshListener extends SelectionAdapter {
    final Tree tree;
    final TreeViewer viewer;
    final ExportDialog outer;

    TreeRefreshListener(ExportDialog exportDialog, Tree tree, TreeViewer treeViewer) {
        this.outer = exportDialog;
        this.tree = tree;
        this.viewer = treeViewer;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        // Both references are final, so every click creates against the same tree and viewer pair.
        this.outer.createCollection(this.tree, this.viewer);
    }
}
