package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener extends SelectionAdapter {
    final LicenseTreeOwner dialog;

    ActionSelectionListener(LicenseTreeOwner dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        // Any selection on the widget moves the chosen entry up.
        dialog.moveChosenUp();
    }
}
