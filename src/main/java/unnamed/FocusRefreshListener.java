/*
 * Calls the panel's flushSession each time the watched control gains keyboard focus; the only
 * state it holds is the panel.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusRefreshListener extends FocusAdapter {
    final UserPermissionsPanel panel;

    FocusRefreshListener(final UserPermissionsPanel panel) {
        this.panel = panel;
    }

    public void focusGained(final FocusEvent event) {
        panel.flushSession();
    }
}
