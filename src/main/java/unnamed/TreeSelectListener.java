/*
 * Passes a selection event to ExportDialog.renameCollection with the tree and viewer fixed at
 * construction, without reading the event; it acts exactly like TreeSelectAllListener.
 */
package unnamed;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Tree;

class TreeSelectListener extends SelectionAdapter {
    final Tree tree;
    final TreeViewer viewer;
    final ExportDialog
            outer;

    TreeSelectListener(ExportDialog exportDialog, Tree tree, TreeViewer treeViewer) {
        this.outer = exportDialog;
        this.tree = tree;
        this.viewer = treeViewer;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        // Both references are final, so every click acts on the same tree and viewer pair.
        this.outer.renameCollection(this.tree, this.viewer);
    }
}
