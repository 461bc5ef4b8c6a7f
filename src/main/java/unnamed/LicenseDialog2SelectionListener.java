/*
 * When the attached widget is selected, starts the license import on the owning LicenseDialog2;
 * the event is otherwise ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LicenseDialog2SelectionListener extends SelectionAdapter {

    final LicenseDialog2 dialog;

    LicenseDialog2SelectionListener(final LicenseDialog2 licenseDialog2) {
        dialog = licenseDialog2;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        dialog.importLicense();
    }
}
