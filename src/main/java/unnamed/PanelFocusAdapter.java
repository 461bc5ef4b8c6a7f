/*
 * Calls the panel's updateActionStates each time its control gains focus; losing focus does
 * nothing.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class PanelFocusAdapter extends FocusAdapter {

    final ExplorerTreeView panel;

    PanelFocusAdapter(ExplorerTreeView panel) {
        this.panel = panel;
    }


    @Override
    public void focusGained(FocusEvent e) {
        panel.updateActionStates();
    }
}
