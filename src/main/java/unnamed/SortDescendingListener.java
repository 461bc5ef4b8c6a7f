/*
 * Selection handler that only calls setReadOnly(false) on the panel it was built with and ignores
 * the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortDescendingListener extends SelectionAdapter {

    final CurrentOperationsView panel;

    SortDescendingListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.setReadOnly(false);
    }

}
