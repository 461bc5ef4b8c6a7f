/*
 * Switches the grantee list to users from the current database only. The caption label is changed
 * first, then refreshGrantees(false) reloads the list.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Label;

class ShowCurrentDbListener extends SelectionAdapter {

        final Label label;
        final RoleEditDialog editor;

        ShowCurrentDbListener(RoleEditDialog editor, Label label) {
            this.editor = editor;
            this.label = label;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            label.setText("Users in current DB who have been granted this role:");
            editor.refreshGrantees(false);
        }

    }
