/*
 * Menu item listener bound to one history entry. Selecting it applies that saved query to the
 * panel, and moves focus to the query text only when the owner's menuBelow flag is set.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HistoryItemAdapter extends SelectionAdapter {

    final SavedQuery query;

    /** enclosing class instance */
    final HistoryMenuShownAdapter adapter;

    /** Constructor */
    HistoryItemAdapter(HistoryMenuShownAdapter adapter, SavedQuery query) {
        this.adapter = adapter;
        this.query = query;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    @Override
    public void widgetSelected(SelectionEvent event) {
        if (this.adapter.owner.menuBelow) {
            this.adapter.owner.queryText.setFocus();
        }

        this.adapter.owner.applyQuery(this.query);
    }
}
