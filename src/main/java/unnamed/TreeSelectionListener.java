/*
 * Enables the import dialog's first button only while the first selected tree item holds a
 * collection node. In that case it also records the collection's name and its database's name as
 * the import source. An empty selection or other item data disables the button and leaves the
 * recorded names as they were.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionListener extends SelectionAdapter {
	final Tree tree;
	final ImportDocumentsDialog dialog;

	TreeSelectionListener(ImportDocumentsDialog dialog, Tree tree) {
		this.dialog = dialog;
		this.tree = tree;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		TreeItem[] sel = this.tree.getSelection();
		if (sel == null || sel.length == 0) {
			this.dialog.getButton(0).setEnabled(false);
		} else {
			Object data = sel[0].getData();
			if (data instanceof CollectionNode) {
				this.dialog.sourceDatabaseName = ((CollectionNode) data).getDatabase()
						.getName();
				this.dialog.sourceCollectionName = ((CollectionNode) data).getName();
				this.dialog.getButton(0).setEnabled(true);
			} else {
				this.dialog.getButton(0).setEnabled(false);
			}
		}
	}
}
