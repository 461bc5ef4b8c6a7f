/*
 * Lets the bookmark name column be edited in place with one text editor shared by all rows; only
 * SavedQuery rows can be edited, and any other element reads as an empty string.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class NameEditingSupport2 extends EditingSupport {
	private final TableViewer viewer;
	private final CellEditor editor;

	public NameEditingSupport2(final TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
		this.editor = new TextCellEditor(viewer.getTable());
	}

	@Override
	protected CellEditor getCellEditor(final Object element) {
		return this.editor;
	}

	@Override
	protected boolean canEdit(final Object element) {
		if (element instanceof SavedQuery) {
			return true;
		}

		return false;
	}

	@Override
	protected Object getValue(final Object element) {
		if (!(element instanceof SavedQuery)) {
			return "";
		}
		return ((SavedQuery) element).name;
	}

	@Override
	protected void setValue(final Object element, final Object value) {
		if (!(element instanceof SavedQuery)) {
			return;
		}

		((SavedQuery) element).name = String.valueOf(value);
		// The new name is saved straight away, and updating with null properties redraws every
		// column of that row.
		SavedQuery.saveBookmarks();
		viewer.update(element, null);
	}

}
