/*
 * Forwards each selection event from its widget to the panel's openCollection call, without
 * reading any of the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PanelCutSelectionAdapter extends SelectionAdapter {
    final ExplorerTreeView panel;

    PanelCutSelectionAdapter(ExplorerTreeView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.openCollection();
    }
}
