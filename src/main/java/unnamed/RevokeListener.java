/*
 * Calls the dialog's removeRoles each time the watched widget is selected and passes on no event
 * data; RevokeKeyListener reaches the same call from the DEL key.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Invokes the remove-roles action of the associated dialog.
 * 
 */
class RevokeListener extends SelectionAdapter {
    final RoleEditDialog dialog;
    
    RevokeListener(final RoleEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent event) {
        dialog.removeRoles();
    }
}
