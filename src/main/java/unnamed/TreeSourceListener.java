/*
 * On selection, lets the user pick a connection through the dialog's manager. When one is
 * returned, the previous source connection is closed, the new one is stored and it is loaded into
 * the tree viewer; a null result changes nothing.
 */
package unnamed;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TreeSourceListener extends SelectionAdapter {
	final TreeViewer viewer;
	final ImportDocumentsDialog dialog;

	TreeSourceListener(ImportDocumentsDialog dialog, TreeViewer viewer) {
		this.dialog = dialog;
		this.viewer = viewer;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Connection2 dc = this.dialog.manager
				.openConnectionList(this.dialog.getShell());
		if (dc != null) {
			// The old connection is closed before the field is overwritten, since afterwards this
			// code holds no reference to it.
			this.dialog.manager.closeConnection(this.dialog.sourceCollection);
			this.dialog.sourceCollection = dc;
			this.dialog.setTreeInput(this.viewer, dc);
		}
	}
}
