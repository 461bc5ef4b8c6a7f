/*
 * On selection, flushes the panel's session first and only then runs its editUser, so the edit
 * always follows the flush.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadAndEditListener extends SelectionAdapter {
    final UserPermissionsPanel panel;

    ReloadAndEditListener(final UserPermissionsPanel panel) {
        this.panel = panel;
    }
    
    public void widgetSelected(final SelectionEvent event) {
        panel.flushSession();
        panel.editUser();
    }
}
