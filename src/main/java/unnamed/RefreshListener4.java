/*
 * Selection handler that only calls refresh on the panel it was built with and ignores the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener4 extends SelectionAdapter {

    final CurrentOperationsView panel;

    RefreshListener4(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.refresh();
    }

}
