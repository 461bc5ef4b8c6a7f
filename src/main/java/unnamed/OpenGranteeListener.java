/*
 * Handles the context menu's Open User item by reaching the dialog through the menu listener that
 * created it and calling openGrantee.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenGranteeListener extends SelectionAdapter {
        final GranteeMenuListener menuListener;

        OpenGranteeListener(GranteeMenuListener menuListener) {
            this.menuListener = menuListener;
        }

        public void widgetSelected(SelectionEvent event) {
            menuListener.dialog.openGrantee();
        }
    }
