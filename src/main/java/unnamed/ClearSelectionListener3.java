/*
 * Selection handler that only calls ensureVisible on the panel it was built with and ignores the
 * event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener3 extends SelectionAdapter {

    final CurrentOperationsView panel;

    ClearSelectionListener3(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.ensureVisible();
    }

}
