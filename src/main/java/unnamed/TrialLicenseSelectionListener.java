package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Trial check box of the license selection: ticking it clears the non-commercial choice.
 */
class TrialLicenseSelectionListener extends SelectionAdapter {
	final LicenseDialog dialog;

	TrialLicenseSelectionListener(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (dialog.trialButton.getSelection()) {
			dialog.freeButton.setSelection(false);
		}
		dialog.updateOkButton();
	}
}
