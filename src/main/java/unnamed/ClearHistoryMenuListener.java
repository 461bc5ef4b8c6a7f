/*
 * Handles the Clear History pop-up menu item, reaching the history dialog through the menu
 * listener that built the item.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearHistoryMenuListener extends SelectionAdapter {

    final HistoryMenuListener menuListener;

    ClearHistoryMenuListener(HistoryMenuListener menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        menuListener.dialog.clear();
    }
}
