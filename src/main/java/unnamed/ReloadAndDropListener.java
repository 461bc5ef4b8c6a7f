/*
 * On selection, flushes the panel's session first and only then runs its dropUsers, so the drop
 * always follows the flush.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadAndDropListener extends SelectionAdapter {
    final UserPermissionsPanel panel;

    ReloadAndDropListener(final UserPermissionsPanel panel) {
        this.panel = panel;
    }
    
    public void widgetSelected(final SelectionEvent event) {
        panel.flushSession();
        panel.dropUsers();
    }
}
