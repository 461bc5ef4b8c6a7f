/*
 * Rebuilds the roles table's context menu each time it is shown, adding a single revoke item. The
 * item's text follows the size of the table selection, its accelerator is Delete, and its enabled
 * state comes from the dialog's remove-role button.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class RevokeMenuListener2 extends MenuAdapter {

    final RoleEditDialog editor;
    final Menu menu;

    RevokeMenuListener2(RoleEditDialog editor, final Menu menu) {
        this.editor = editor;
        this.menu = menu;
    }

    @Override
    public void menuShown(MenuEvent e) {
        // Existing items are disposed on every show, so the menu never accumulates duplicates.
        final MenuItem[] its = this.menu.getItems();
        for (final MenuItem it : its) {
            it.dispose();
        }

        final TableItem[] sel = editor.rolesTable.getSelection();
        if (sel == null) {
            return;
        }

        final AcceleratorMenuItem ac = new AcceleratorMenuItem(this.menu, SWT.NONE);
        // The text is singular only for exactly one selected row; zero or several rows give
        // "Revoke Roles".
        ac.setText(sel.length == 1 ? "Revoke Role" : "Revoke Roles");

        ac.setEnabled(sel.length > 0);
        ac.setAccelerator(SWT.DEL);

        // This later call sets the final enabled state, so the item follows removeRoleButton.
        ac.setEnabled(editor.removeRoleButton.isEnabled());
        ac.addSelectionListener(new RevokeSelectionListener(this));
    }
}
