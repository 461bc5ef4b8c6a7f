/*
 * Handles the context menu's Remove item by reaching the dialog through the owning menu listener
 * and calling removeGrantees, which asks for confirmation first.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveGranteeListener extends SelectionAdapter {
        final GranteeMenuListener menuListener;

        RemoveGranteeListener(GranteeMenuListener menuListener) {
            this.menuListener = menuListener;
        }

        public void widgetSelected(SelectionEvent event) {
            menuListener.dialog.removeGrantees();
        }
    }
