/*
 * Key listener on the user dialog's roles table that asks the dialog to delete the selected roles
 * when the Delete key is pressed.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener3 extends KeyAdapter {
    final UserDialog dialog;

    DeleteKeyListener3(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void keyPressed(KeyEvent event) {
        if (event.keyCode == SWT.DEL) {
            dialog.deleteSelectedRoles();
        }
    }
}
