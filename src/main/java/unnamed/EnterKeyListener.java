/*
 * Key handler on the GridFsBrowser that acts only on Return or keypad Enter and ignores every
 * other key.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EnterKeyListener extends KeyAdapter {
	

	final GridFsBrowser owner;
	
	EnterKeyListener(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyPressed(KeyEvent arg0) {

		// Key code 13 is the main keyboard's carriage return and SWT.KEYPAD_CR is the keypad
		// Enter; the limit field goes through parseIntClamped before clearSelection() runs.
		if (arg0.keyCode == 13 || arg0.keyCode == SWT.KEYPAD_CR) {
			
			TextInputParser.parseIntClamped(owner.limitField, owner.limitCount, 1000);	
			owner.clearSelection();
		}
	}
}
