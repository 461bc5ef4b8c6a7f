/*
 * Delete-license button handler: after the user confirms in a dialog, it notifies the license
 * dialog's listener that it is done.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class DeleteLicenseListener extends SelectionAdapter {
	final Composite composite;
	final LicenseDialog2 dialog;
	
	DeleteLicenseListener(LicenseDialog2 dialog, Composite composite) {
		this.dialog = dialog;
		this.composite = composite;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// openConfirm returns true only for OK; cancelling or closing the box leaves the license
		// untouched. The & marks a mnemonic character.
		if (MessageDialog.openConfirm(composite.getShell(), "&Delete current license", "The installed license key will be deleted. Do you want to continue?")) {
			dialog.listener.onDone();
		}
	}
}
