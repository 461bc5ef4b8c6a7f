/*
 * On selection of the Validate button, runs the dialog's JSON check of the query and update
 * editors.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValidateButtonListener extends SelectionAdapter {

	final UpdateDocumentDialog dialog;

	ValidateButtonListener(UpdateDocumentDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e) {
		dialog.validateJsonTexts();
	}
}
