/*
 * Selection listener that calls addGrantees on the role dialog for every widget selection,
 * ignoring the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GrantSelectionListener extends SelectionAdapter {

        GrantSelectionListener(RoleEditDialog editor) {
            this.editor = editor;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            editor.addGrantees();
        }

        final RoleEditDialog editor;
    }
