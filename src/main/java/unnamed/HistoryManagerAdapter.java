/*
 * Selection listener for the History Manager menu entry. It reaches the panel through the menu
 * adapter and calls openHistory.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HistoryManagerAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final HistoryMenuShownAdapter adapter;

    /** Constructor */
    HistoryManagerAdapter(HistoryMenuShownAdapter adapter) {
        this.adapter = adapter;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    @Override
    public void widgetSelected(SelectionEvent event) {
        this.adapter.owner.openHistory();
    }
}
