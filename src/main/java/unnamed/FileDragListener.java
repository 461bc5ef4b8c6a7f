/*
 * Drag source for the GridFS browser's file table. Both drag phases rebuild the text from the
 * viewer's current selection through selectedNames, so nothing is cached between dragStart and
 * dragSetData.
 */
package unnamed;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

/**
 * Drags the names of the selected files as text, one per line. A selection without files cancels
 * the drag.
 */
class FileDragListener extends DragSourceAdapter {

	final GridFsBrowser owner;

	FileDragListener(GridFsBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void dragStart(DragSourceEvent event) {
		// An empty string means no FileEntry was selected, and doit false stops the drag before
		// any data is asked for.
		event.doit = !selectedNames().isEmpty();
	}

	@Override
	public void dragSetData(DragSourceEvent event) {
		if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
			// Requests for other transfer types leave event.data unset.
			event.data = selectedNames();
		}
	}

	private String selectedNames() {
		StringBuilder b = new StringBuilder();
		for (Object o : ((IStructuredSelection) owner.tableViewer.getSelection()).toList()) {
			if (o instanceof FileEntry) {
				// A newline goes before every name except the first, so files a and b give "a\nb"
				// with no trailing newline.
				if (b.length() > 0) {
					b.append('\n');
				}
				b.append(((FileEntry) o).getName());
			}
		}
		return b.toString();
	}
}
