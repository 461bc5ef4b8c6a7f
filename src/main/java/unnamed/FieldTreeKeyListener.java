/*
 * Enter or keypad Enter in the field tree confirms the chooser directly, so the selected nodes are
 * collected and the dialog closes.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class FieldTreeKeyListener extends KeyAdapter {
	final FieldChooserDialog owner;

	FieldTreeKeyListener(FieldChooserDialog owner) {
		this.owner = owner;
	}

	public void keyPressed(KeyEvent e) {
		if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR)) {
			owner.okPressed();
		}
	}
}
