/*
 * Forwards a selection in the dialog's database combo to loadUsers, passing the chosen database
 * name.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DatabaseComboListener extends SelectionAdapter {

  final UserSelectionDialog dialog;

  DatabaseComboListener(UserSelectionDialog d) {
    dialog = d;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    int selected = dialog.databaseCombo.getSelectionIndex();
    // A negative index means nothing is selected, so no load is started.
    if (selected < 0) {
      return;
    }
    dialog.loadUsers(dialog.databaseCombo.getItem(selected));
  }
}
