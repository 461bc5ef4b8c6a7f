package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Removes the selected privileges when selected.
 */
class RemoveButtonListener extends SelectionAdapter {
    final RoleEditDialog dialog;

    /**
     * Constructor. Stores the associated dialog for this listener.
     * @param dialog the associated dialog. Never <code>null</code>.
     */
    RemoveButtonListener(final RoleEditDialog dialog) {
        this.dialog = dialog;
    }

/**
 * Remove the selected privileges from the role being edited.
 */
public void widgetSelected(final SelectionEvent event) {
    // There is no enabled check here because SWT only delivers a selection for an enabled button.
    // The key and menu paths check the button themselves.
    dialog.removePrivileges();
}
}
