/*
 * Handles the Remove Privilege item of the privilege context menu and reaches the dialog through
 * the menu builder that created it.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Removes the selected privileges.
 */
class RemovePrivilegeListener extends SelectionAdapter {
    final PrivilegeMenuBuilder menuBuilder;

    RemovePrivilegeListener(final PrivilegeMenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }
    
    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(final SelectionEvent event) {
        // The item's enabled state is set only when the menu is shown, so the dialog's Remove
        // button is checked again when the item is clicked.
        if (menuBuilder.dialog.removePrivilegeButton.isEnabled()) {
            menuBuilder.dialog.removePrivileges();
        }
    }
}
