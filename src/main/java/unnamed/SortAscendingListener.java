/*
 * Selection handler that only calls setReadOnly(true) on the panel it was built with and ignores
 * the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortAscendingListener extends SelectionAdapter {

    final CurrentOperationsView panel;

    SortAscendingListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.setReadOnly(true);
    }

}
