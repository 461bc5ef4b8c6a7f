/*
 * Forwards each selection event from its widget to the panel's showStatistics call, without
 * reading any of the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PanelCommitSelectionAdapter extends SelectionAdapter {
    final ExplorerTreeView panel;

    PanelCommitSelectionAdapter(ExplorerTreeView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.showStatistics();
    }
}
