/*
 * Pressing Return or keypad Enter while the user table has focus confirms the dialog and adds the
 * selected users, as Add does.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class UserTableEnterListener extends KeyAdapter {

  final UserSelectionDialog dialog;

  UserTableEnterListener(UserSelectionDialog d) {
    dialog = d;
  }

  @Override
  public void keyPressed(KeyEvent event) {
    if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) {
      dialog.okPressed();
    }
  }
}
