/*
 * Lets ENTER in the field name box of an AddFieldDialog jump focus to the value editor when one
 * exists; other keys are left untouched.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * move focus to value editor on ENTER
 */
class FieldNameKeyListener2 extends KeyAdapter {
	final AddFieldDialog dialog;

	/**
	 * @param addFieldDialog
	 */
	FieldNameKeyListener2(AddFieldDialog addFieldDialog) {
		dialog = addFieldDialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.CR) {
			if (null != dialog.valueEditor) {
				dialog.valueEditor.setFocus();
			}
			
		}
	}
}
