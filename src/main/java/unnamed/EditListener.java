/*
 * Selection handler that only calls the panel's deleteDocument method and never inspects the
 * event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditListener extends SelectionAdapter {

    final CurrentOperationsView panel;

    EditListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.deleteDocument();
    }

}
