/*
 * Pressing Return or keypad Enter in the user name field confirms the dialog, the same as pressing
 * its Add button.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class UserNameEnterListener extends KeyAdapter {

  final UserSelectionDialog dialog;

  UserNameEnterListener(UserSelectionDialog d) {
    dialog = d;
  }

  @Override
  public void keyPressed(KeyEvent event) {
    if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) {
      dialog.okPressed();
    }
  }
}
