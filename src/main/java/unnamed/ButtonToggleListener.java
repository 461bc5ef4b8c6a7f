/*
 * Keeps the license dialog's OK button enabled only while its confirm button is selected, checking
 * that state again on every selection event.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ButtonToggleListener extends SelectionAdapter {
    final NonCommercialLicenseDialog dialog;

    ButtonToggleListener(NonCommercialLicenseDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        dialog.getButton(IDialogConstants.OK_ID).setEnabled(dialog.confirmButton.getSelection());
    }
}
