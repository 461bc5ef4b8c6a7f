/*
 * Forwards each table selection change to the dialog so the Use Query button's enabled state stays
 * in step.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HistorySelectionListener extends SelectionAdapter {

    final QueryHistoryDialog dialog;

    HistorySelectionListener(QueryHistoryDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.selectionChanged();
    }
}
