/*
 * Double-clicking in the user table confirms the dialog and adds the selected rows, the same as
 * the Add button.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class UserTableDoubleClickListener extends MouseAdapter {

  final UserSelectionDialog dialog;

  UserTableDoubleClickListener(UserSelectionDialog d) {
    dialog = d;
  }

  @Override
  public void mouseDoubleClick(MouseEvent event) {
    dialog.okPressed();
  }
}
