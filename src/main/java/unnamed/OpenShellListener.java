/*
 * On selection, calls showLicenseManager on the LicenseManager singleton with the main window's
 * shell; the event itself is not inspected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenShellListener extends SelectionAdapter {
    final MainWindow mainWindow;

    OpenShellListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        LicenseManager.getInstance().showLicenseManager(this.mainWindow.shell);
    }
}
