/*
 * Handles a selection by opening the preferences dialog with a license user type taken from the
 * license manager's status, then applying any confirmed change.
 */
package unnamed;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActivateLicenseListener extends SelectionAdapter {
	ActivateLicenseListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		LicenseType type = LicenseType.NonCommercialLicenseUser;
		TaskState status = LicenseManager.getInstance().getStatus();

		// A registered mode selects the commercial type; every other mode keeps the non-commercial
		// default.
		if (status.getMode().equals(LicenseType3.REGISTERED))
			type = LicenseType.CommercialLicenseUser;

		PreferencesDialog dialog = new PreferencesDialog(owner.shell, DriverType.DM, type);

		// Settings are reapplied and tabs refreshed only on OK with a reported change, so cancel
		// does nothing.
		if (dialog.open() == Window.OK && dialog.isChanged()) {
			owner.connection.applySettings();
			owner.refreshCollectionTabs();
		}
	}

	final MainWindow owner;
}
