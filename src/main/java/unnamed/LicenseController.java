/*
 * Connects the license dialog to license verification and storage. Text entered in the dialog is
 * verified and, if valid, stored and rechecked, while onDone removes the stored license and
 * rechecks. After either callback the dialog shows the current status. setView, setLicenseInfo and
 * setLicenseManager must all be called before any callback, or the null fields throw
 * NullPointerException.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

public class LicenseController implements ValueCallback {

    /**
     * Dialog
     */
    private LicenseDialog2 view;

    /**
     * License infos resulting from the license check.
     */
    private LicenseManager licenseInfo;
    
    /**
     * Manages the license
     */
	private LicenseVerifier licenseManager;

	public void setView(LicenseDialog2 ld2) {
		view = ld2;
		// Registering this controller as the dialog's listener routes the dialog's onValue and
		// onDone calls here.
		ld2.setListener(this);		
	}

	@Override
	public void onValue(final String textInput) {
		License2 info = null;
		try {
			// Only the key extracted from the raw input is verified and stored.
			String txt = LicenseText.extractKey(textInput);
			info = licenseManager.verifyLicense(txt);
			if (null != info) {
				licenseManager.storeLicense(txt);
				licenseInfo.checkLicense(Display.getDefault());
			} else {
				// A null verification result is turned into a SecurityException, so it shares the
				// single error path with one thrown during verification or storage.
				throw new SecurityException();
			}
		} catch (SecurityException e) {
			Logger.error(e, "import of the registered license failed");
			view.showError("License import has failed (Code 9).");
		}
		// Runs after success and after a caught SecurityException alike, so the dialog reflects
		// the status after the attempt.
		view.updateLicense(licenseInfo.getStatus());
	}

	@Override
	public void onDone() {
		licenseManager.removeStoredLicense();
		licenseInfo.checkLicense(Display.getDefault());
		view.updateLicense(licenseInfo.getStatus());
	}
	
	public void setLicenseInfo(LicenseManager licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public void setLicenseManager(LicenseVerifier licenseManager2) {
		this.licenseManager = licenseManager2;
	}
	
}
