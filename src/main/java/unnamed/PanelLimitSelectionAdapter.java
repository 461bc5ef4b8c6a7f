/*
 * Forwards each selection event from its widget to the panel's viewCollection call, without
 * reading any of the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PanelLimitSelectionAdapter extends SelectionAdapter {

    final ExplorerTreeView panel;

    PanelLimitSelectionAdapter(ExplorerTreeView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.viewCollection();
    }
}
