/*
 * Runs the panel's revokeRoles when the Revoke Role context-menu item, which GrantMenuBuilder
 * enables from allow_revoke, is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RevokeRoleListener extends SelectionAdapter {
    final GrantMenuBuilder builder;

    RevokeRoleListener(final GrantMenuBuilder builder) {
        this.builder = builder;
    }

    public void widgetSelected(final SelectionEvent event) {
        builder.panel.revokeRoles();
    }
}
