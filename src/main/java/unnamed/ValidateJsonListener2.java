/*
 * Button listener that validates the user dialog's custom-data JSON and reports success as well as
 * failure.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValidateJsonListener2 extends SelectionAdapter {
    final UserDialog dialog;

    ValidateJsonListener2(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        dialog.validateCustomData(true);
    }
}
