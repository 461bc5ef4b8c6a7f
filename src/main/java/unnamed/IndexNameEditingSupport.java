/*
 * Lets a table cell rename a BsonNode in place through one shared text editor; rows that are not
 * BsonNodes cannot be edited and show empty text.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class IndexNameEditingSupport extends EditingSupport {

	private final TableViewer viewer;
	private final CellEditor cellEditor;

	public IndexNameEditingSupport(TableViewer viewer) {
		super(viewer);
		this.viewer = viewer;
		// One editor is created here and reused for every row.
		this.cellEditor = new TextCellEditor(viewer.getTable());
	}


	@Override
	protected CellEditor getCellEditor (Object element) {
		return cellEditor;
	}

	@Override
	protected boolean canEdit (Object element) {
		if (! (element instanceof BsonNode))
			return false;
		
		return true;
	}

	@Override
	protected Object getValue (Object element) {
		if (! (element instanceof BsonNode))
			return "";
		
		BsonNode field = (BsonNode) element;
		return field.getName();
	}

	@Override
	protected void setValue (Object element, Object value) {
		if (! (element instanceof BsonNode))
			return;
		
		BsonNode field = (BsonNode) element;
		// String.valueOf turns a null value into the text null rather than failing; update then
		// redraws only this row.
		field.setName(String.valueOf (value));
		viewer.update(element, null);
	}

}
