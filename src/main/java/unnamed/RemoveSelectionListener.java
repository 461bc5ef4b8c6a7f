/*
 * Selection listener that calls removeGrantees on the role dialog for every widget selection,
 * ignoring the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveSelectionListener extends SelectionAdapter {

        final RoleEditDialog editor;

        RemoveSelectionListener(RoleEditDialog editor) {
            this.editor = editor;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            editor.removeGrantees();
        }
    }
