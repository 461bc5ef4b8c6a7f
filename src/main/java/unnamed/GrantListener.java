/*
 * Calls the dialog's addRoles each time the watched widget is selected; no event data is passed
 * on, and the only state held is the dialog.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Invokes the add-roles action of the associated dialog.
 * 
 */
class GrantListener extends SelectionAdapter {
    final RoleEditDialog dialog;
    
    GrantListener(final RoleEditDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
        dialog.addRoles();
    }
}
