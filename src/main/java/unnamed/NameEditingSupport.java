/*
 * Edits a FileEntry's name in a table cell and passes the new text to the GridFsBrowser's
 * renameFile, leaving the entry itself unchanged.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

public class NameEditingSupport extends EditingSupport {

	protected final GridFsBrowser controller;
	protected final TableViewer viewer;
	protected final CellEditorFactory editorFactory;
	private CellEditor cellEditor;
	
	public NameEditingSupport (GridFsBrowser controller, TableViewer viewer, CellEditorFactory editorFactory)
	{
		super(viewer);
		this.controller = controller;
		this.viewer = viewer;
		this.editorFactory = editorFactory;
	}

	/**
	 * The string editor is created on first use and then shared by all rows.
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		if (cellEditor == null) {
			cellEditor = editorFactory.createCellEditor(BsonType.STRING, viewer.getTable());
		}
		return cellEditor;
	}

	/**
	 * Every row reports itself editable, but only FileEntry rows show a name and pass edits on;
	 * other rows show empty text and their edits are dropped.
	 */
	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		if (element == null)
			return "";
		
		if (element instanceof FileEntry) {
			return ((FileEntry)element).getName();
		}
		
		return "";
	}

	@Override
	protected void setValue(Object element, Object value) {
		if (element == null)
			return;

		if (element instanceof FileEntry) {
			// The cast expects the editor to supply a String.
			controller.renameFile((FileEntry)element, (String)value);
		}
	}

}
