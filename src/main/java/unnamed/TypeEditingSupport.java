/*
 * Edits a FileEntry's content type in a table cell and passes the new text to the GridFsBrowser's
 * changeContentType, leaving the entry itself unchanged.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;

public class TypeEditingSupport extends EditingSupport {

	protected final GridFsBrowser controller;
	protected final TableViewer viewer;
	protected final CellEditorFactory editorFactory;
	private CellEditor cellEditor;
	
	public TypeEditingSupport (GridFsBrowser controller, TableViewer viewer, CellEditorFactory editorFactory)
	{
		super(viewer);
		this.controller = controller;
		this.viewer = viewer;
		this.editorFactory = editorFactory;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		if (cellEditor == null) {
			cellEditor = editorFactory.createCellEditor(BsonType.STRING, viewer.getTable());
		}
		return cellEditor;
	}

	@Override
	protected boolean canEdit(Object element) {
		// Only FileEntry rows can be edited; null and any other element cannot.
		if (element == null)
			return false;
		
		if (element instanceof FileEntry) {
			return true;
		}
		
		return false;
	}

	@Override
	protected Object getValue(Object element) {
		if (element == null)
			return "";
		
		if (element instanceof FileEntry) {
			String type = ((FileEntry)element).getType();
			// A missing type shows as empty text, so the editor never receives null.
			if (type == null)
				return "";
			
			return type;
		}
		
		return "";
	}

	@Override
	protected void setValue(Object element, Object value) {
		if (element == null)
			return;

		if (element instanceof FileEntry) {
			// The cast expects the editor to supply a String.
			controller.changeContentType((FileEntry)element, (String)value);
		}
	}

}
