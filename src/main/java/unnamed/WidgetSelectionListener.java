package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for the widget selection
 */
class WidgetSelectionListener extends SelectionAdapter {
	final LicenseDialog dialog;

	WidgetSelectionListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Handles the widget selected event.
	 * 
	 * @param e the selection event
	 */
	public void widgetSelected(SelectionEvent e) {
		// If the non commercial licence button has been selected,
		// show the dialog that explains the non commercial licence.
		if (dialog.freeButton.getSelection()) {
			// but remove the selection for the trial licence
			dialog.trialButton.setSelection(false);
			NonCommercialLicenseDialog dlg = new NonCommercialLicenseDialog(dialog.getShell());
			// Any return code other than 0 leaves the free option unselected.
			if (0 != dlg.open()) {

				// remove the selection if the dialog was not confirmed.
				dialog.freeButton.setSelection(false);
			}
		}
		// Runs after every selection, including when the free option was just cleared, so the OK
		// button follows the current choice.
		dialog.updateOkButton();
	}
}
