/*
 * Handles the Remove pop-up menu item by asking the dialog, through the menu listener, to delete
 * the selected rows and save the history.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveMenuListener2 extends SelectionAdapter {

    final HistoryMenuListener menuListener;

    RemoveMenuListener2(HistoryMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        menuListener.dialog.removeSelected();
    }
}
