/*
 * Edits a DBRef cell value in a modal DBRefEditor dialog. The dialog is given both the formatter
 * and the cell-editor factory. It returns the new DBRef on OK and null otherwise, and the cell
 * shows a quoted rendering.
 */
package unnamed;

import com.mongodb.DBRef;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DBRefCellEditor extends MacAwareDialogCellEditor {
	public DBRefCellEditor(Composite parent, ValueAdapter vf, CellEditorFactory valueEditorFactory) {
		super(parent);
		valueFormatter = vf;
		this.valueEditorFactory = valueEditorFactory;
	}

	@Override
	protected Object editDialog(Control cellEditorWindow) {
		DBRefEditor ed = new DBRefEditor(this.getControl().getShell(), valueFormatter, valueEditorFactory);
		// Precondition: the cell value is a DBRef or null, because the cast is unchecked.
		ed.setContent((DBRef)this.getValue());
		if (ed.open() == Dialog.OK) {
			return ed.getDBRef();
		}
		return null;
	}

	@Override
	protected void updateContents(Object value) {    	
		String txt = null;
		// A value that is not a DBRef, null included, leaves the cell text null.
		if (value != null && value instanceof DBRef) {
			txt = valueFormatter.formatQuoted(value);
		}
		super.updateContents(txt);
	}

	protected final ValueAdapter valueFormatter;
	protected final CellEditorFactory valueEditorFactory;
}
