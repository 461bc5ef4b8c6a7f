/*
 * Runs the panel's grantRoles when the Grant Roles... context-menu item, which GrantMenuBuilder
 * enables from allow_grant, is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GrantRolesListener extends SelectionAdapter {
    final GrantMenuBuilder builder;

    GrantRolesListener(final GrantMenuBuilder builder) {
        this.builder = builder;
    }
    
    public void widgetSelected(final SelectionEvent event) {
        builder.panel.grantRoles();
    }
}
