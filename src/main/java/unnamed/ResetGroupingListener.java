/*
 * Selection handler that only calls expandTree on the panel it was built with and ignores the
 * event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetGroupingListener extends SelectionAdapter {

    final CurrentOperationsView panel;

    ResetGroupingListener(CurrentOperationsView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.expandTree();
    }

}
