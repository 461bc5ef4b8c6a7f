/*
 * Selection listener that calls openGrantee on the role dialog for every widget selection,
 * ignoring the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditSelectionListener extends SelectionAdapter {

        EditSelectionListener(RoleEditDialog editor) {
            this.editor = editor;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            editor.openGrantee();
        }

        final RoleEditDialog editor;
    }
