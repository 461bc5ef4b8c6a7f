/*
 * Selection listener that reopens the aggregate panel's script when its control is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StageRefreshListener extends SelectionAdapter {
    final AggregateQueryPanel panel;

    StageRefreshListener(AggregateQueryPanel panel) {
        this.panel = panel;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        panel.openScript();
    }
}
