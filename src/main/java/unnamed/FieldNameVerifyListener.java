package unnamed;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Disallow typing of '.' inside the field name - we don't support dotted keys
 *
 */
class FieldNameVerifyListener implements VerifyListener {
	final AddFieldDialog dialog;

	/**
	 * @param addFieldDialog
	 */
	FieldNameVerifyListener(AddFieldDialog addFieldDialog) {
		dialog = addFieldDialog;
	}

	/**
	 * Drops the whole insertion if any part of it holds a '.'.
	 */
	public void verifyText(VerifyEvent e) {
		if (e.text.indexOf('.') >= 0) {
			e.doit = false;
		}
	}
}
