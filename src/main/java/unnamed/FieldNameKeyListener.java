/*
 * Enter or keypad Enter in the field-name box confirms the chooser through okPressed, adding the
 * typed name and any tree selection.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class FieldNameKeyListener extends KeyAdapter {
	final FieldChooserDialog owner;

	FieldNameKeyListener(FieldChooserDialog owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR)) {
			owner.okPressed();
		}
	}
}
