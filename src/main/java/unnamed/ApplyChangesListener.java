/*
 * Selection handler that only calls collapseAllNodes on the panel it was built with and ignores
 * the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyChangesListener extends SelectionAdapter {

    final CurrentOperationsView panel;

    ApplyChangesListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.collapseAllNodes();
    }

}
