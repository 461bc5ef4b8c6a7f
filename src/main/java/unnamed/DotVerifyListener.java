package unnamed;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

class DotVerifyListener implements VerifyListener {
	final RenameFieldDialog dialog;
	
	DotVerifyListener(RenameFieldDialog outer) {
		dialog = outer;
	}

	/**
	 * Prevents '.' from being entered into the field name text field.
	 */
	public void verifyText(VerifyEvent verifyEvent) {
		// An insertion is rejected in full, including a paste, if it contains any dot.
		if (verifyEvent.text.indexOf('.') >= 0) {
			verifyEvent.doit = false;
		}
	}
}
