/*
 * Handles the Use Query menu item by calling the dialog's okPressed, which records the first
 * selected row and closes the dialog.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UseQueryMenuListener extends SelectionAdapter {

    final HistoryMenuListener menuListener;

    UseQueryMenuListener(HistoryMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        menuListener.dialog.okPressed();
    }
}
