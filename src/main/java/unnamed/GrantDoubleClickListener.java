/*
 * Calls the panel's editUser on every mouse double click of the watched control; all other mouse
 * events keep MouseAdapter's empty defaults.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class GrantDoubleClickListener extends MouseAdapter {
    final UserPermissionsPanel panel;

    GrantDoubleClickListener(final UserPermissionsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseDoubleClick(final MouseEvent e) {
        panel.editUser();
    }
}
