/*
 * Switches the grantee list to users from all databases. The caption label is changed first, then
 * refreshGrantees(true) reloads the list.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Label;

class ShowAllDbsListener extends SelectionAdapter {

        final Label label;
        final RoleEditDialog editor;

        ShowAllDbsListener(RoleEditDialog editor, Label label) {
            this.editor = editor;
            this.label = label;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            label.setText("Users in all DBs who have been granted this role:");
            editor.refreshGrantees(true);
        }
    }
