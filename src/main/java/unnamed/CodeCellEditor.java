/*
 * Edits a BSON Code cell value in a modal CodeEditor dialog and shows a quoted rendering in the
 * cell; the edited Code is returned on OK, otherwise null.
 */
package unnamed;

import org.bson.types.Code;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CodeCellEditor extends MacAwareDialogCellEditor {
	public CodeCellEditor(Composite parent, ValueAdapter vf) {
		super(parent);
		valueFormatter = vf;
	}

	@Override
	protected Object editDialog(Control cellEditorWindow) {
		CodeEditor ed = new CodeEditor(this.getControl().getShell(), null);
		// Precondition: the cell value is a Code or null, because it is cast without a check.
		ed.setContent((Code)this.getValue());
		if (ed.open() == Dialog.OK) {
			return ed.getCode2();
		}
		return null;
	}

	@Override
	protected void updateContents(Object value) {    	
		String txt = null;
		// Anything that is not a Code, null included, leaves the cell text null.
		if (value != null && value instanceof Code) {
			txt = valueFormatter.formatQuoted(value);
		}
		super.updateContents(txt);
	}

	protected final ValueAdapter valueFormatter;
}
