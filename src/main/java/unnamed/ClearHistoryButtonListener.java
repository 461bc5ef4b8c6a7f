/*
 * Handles the Clear History button by asking the dialog to wipe the saved history and refresh its
 * table.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearHistoryButtonListener extends SelectionAdapter {

    final QueryHistoryDialog dialog;

    ClearHistoryButtonListener(QueryHistoryDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.clear();
    }
}
