/*
 * On selection, flushes the panel's session first and only then runs its addUser, so adding always
 * follows the flush.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadListener3 extends SelectionAdapter {
    final UserPermissionsPanel panel;

    ReloadListener3(final UserPermissionsPanel panel) {
        this.panel = panel;
    }
    
    public void widgetSelected(final SelectionEvent event) {
        panel.flushSession();
        panel.addUser();
    }
}
