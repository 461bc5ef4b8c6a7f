/*
 * Edits a BSON binary cell value in a modal BinaryEditor dialog and shows the formatted value in
 * the cell.
 */
package unnamed;

import org.bson.types.Binary;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.pmw.tinylog.Logger;

public class BinaryCellEditor extends MacAwareDialogCellEditor {
	public BinaryCellEditor(Composite parent, ValueAdapter vf) {
		super(parent);
		valueFormatter = vf;
	}

	@Override
	protected Object editDialog(Control cellEditorWindow) {
		BinaryEditor ed = new BinaryEditor(this.getControl().getShell(), null);
		Object value = this.getValue();
		// The dialog only accepts a Binary, so a null cell starts with an empty Binary.
		if (null == value) {
			value = new Binary(new byte[] {});
		}
		// A raw byte array is wrapped with subtype 0; for example, bytes {1,2} become Binary(0,
		// {1,2}).
		if (value instanceof byte[]) {
			value = new Binary((byte) 0, (byte[])value);
		}
		// Any other type is logged and yields null, as does closing the dialog without OK.
		if (value instanceof Binary) {
			ed.setContent((Binary)value);
			if (ed.open() == Dialog.OK) {
				return ed.getBinary();
			}
		} else {
			Logger.error("Unexpected class returned as value. Expected Binary got {0}", value.getClass());
		}
		return null;
	}

	@Override
	protected void updateContents(Object value) {    	
		// A null value shows the literal text null instead of going through the formatter.
		String txt = "null";
		if (value != null) {
			txt = valueFormatter.format(value, true);
		}
		super.updateContents(txt);
	}

	protected final ValueAdapter valueFormatter;
}
