/*
 * Edits a code-with-scope cell value in a modal CodeWithScopeEditor dialog that receives this
 * editor's formatter. The new value is returned on OK, otherwise null, and the cell shows a quoted
 * rendering.
 */
package unnamed;

import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CodeWScopeCellEditor extends MacAwareDialogCellEditor {
	public CodeWScopeCellEditor(Composite parent, ValueAdapter vf) {
		super(parent);
		valueFormatter = vf;
	}

	@Override
	protected Object editDialog(Control cellEditorWindow) {
		CodeWithScopeEditor ed = new CodeWithScopeEditor(this.getControl().getShell(), valueFormatter);
		// Precondition: the cell value is a CodeWScope or null, since the cast is unchecked.
		ed.setContent((CodeWScope)this.getValue());
		if (ed.open() == Dialog.OK) {
			return ed.getCodeWithScope();
		}
		return null;
	}

	@Override
	protected void updateContents(Object value) {    	
		String txt = null;
		// CodeWScope extends Code in the BSON library, so a code-with-scope value passes this
		// check and gets quoted text.
		if (value != null && value instanceof Code) {
			txt = valueFormatter.formatQuoted(value);
		}
		super.updateContents(txt);
	}

	protected ValueAdapter valueFormatter;
}
