/*
 * Runs the panel's dropUsers when the Drop context-menu item, which GrantMenuBuilder enables from
 * the allow_drop permission, is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DropGrantListener extends SelectionAdapter {
    final GrantMenuBuilder builder;

    DropGrantListener(final GrantMenuBuilder builder) {
        this.builder = builder;
    }

    public void widgetSelected(final SelectionEvent event) {
        builder.panel.dropUsers();
    }
}
