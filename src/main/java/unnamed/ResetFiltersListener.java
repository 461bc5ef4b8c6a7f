/*
 * Selection handler that only calls collapseTree on the panel it was built with and ignores the
 * event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetFiltersListener extends SelectionAdapter {

    final CurrentOperationsView panel;

    ResetFiltersListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.collapseTree();
    }

}
