/*
 * Menu-item action that calls removeRoles on the dialog, which it reaches through the parent menu
 * listener's editor field.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RevokeSelectionListener extends SelectionAdapter {

        final RevokeMenuListener2 parent;

        RevokeSelectionListener(RevokeMenuListener2 parent2) {
            this.parent = parent2;
        }

        @Override
        public void widgetSelected(SelectionEvent se) {
            // The button state is checked again at click time, so the click does nothing if the
            // button was disabled after the menu was shown.
            if (parent.editor.removeRoleButton.isEnabled()) {
                parent.editor.removeRoles();
            }
        }

    }
