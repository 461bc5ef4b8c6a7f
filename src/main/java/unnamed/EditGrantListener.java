/*
 * Runs the panel's editUser when the Edit... context-menu item, which GrantMenuBuilder enables
 * from the allow_edit permission, is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditGrantListener extends SelectionAdapter {
    final GrantMenuBuilder builder;

    EditGrantListener(final GrantMenuBuilder builder) {
        this.builder = builder;
    }
    
    public void widgetSelected(final SelectionEvent event) {
        builder.panel.editUser();
    }
}
