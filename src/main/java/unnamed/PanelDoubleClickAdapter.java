/*
 * Forwards each mouse double-click on its control to the panel's activateSelection call, ignoring
 * the button and position.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class PanelDoubleClickAdapter extends MouseAdapter {
    final ExplorerTreeView panel;

    PanelDoubleClickAdapter(ExplorerTreeView panel) {
        this.panel = panel;
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        panel.activateSelection();
    }
}
