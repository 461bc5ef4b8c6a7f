package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Invokes the edit action when ENTER is pressed, and the drop or revoke action
 * when DEL is pressed, depending on which of them is allowed.
 */
class GrantKeyListener extends KeyAdapter {
    final UserPermissionsPanel panel;
    
    /**
     * Constructor. Stores the panel whose actions are invoked.
     * 
     * @param panel the panel whose actions are invoked.
     */
    GrantKeyListener(final UserPermissionsPanel panel) {
        this.panel = panel;
    }
    
    
    /**
     * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events.KeyEvent)
     */
    @Override
    public void keyPressed(final KeyEvent event) {
        if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) {
            // Enter edits without any permission check, unlike DEL.
            panel.editUser();
        } else if (event.keyCode == SWT.DEL) {
            // DEL prefers drop over revoke when both are allowed, and does nothing with neither. A
            // missing key throws NullPointerException on unboxing.
            final Map<String, Boolean> permissions = panel.computePermissions();
            
            if (permissions.get("allow_drop")) {
                panel.dropUsers();
            } else if (permissions.get("allow_revoke")) {
                panel.revokeRoles();
            }
        }
    }
}
