/*
 * Runs the panel's refresh when the Refresh context-menu item is selected; GrantMenuBuilder never
 * disables that item.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener5 extends SelectionAdapter {
    final GrantMenuBuilder builder;

    RefreshListener5(final GrantMenuBuilder builder) {
        this.builder = builder;
    }

    public void widgetSelected(final SelectionEvent event) {
        builder.panel.refresh();
    }
}
