/*
 * Sends each button selection to the field selection dialog's moveChosenUp method, always acting
 * on the dialog it was built with.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionListener extends SelectionAdapter {
    final FieldSelectionDialog dialog;

    ActionSelectionListener(FieldSelectionDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        dialog.moveChosenUp();
    }
}
