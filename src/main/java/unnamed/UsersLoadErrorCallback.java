/*
 * Reports a failed user load for one database in an information box that shows the database name
 * followed by the error text.
 */
package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class UsersLoadErrorCallback implements Function<String, Void> {

  final UserSelectionDialog dialog;
  final String databaseName;

  UsersLoadErrorCallback(UserSelectionDialog d, String name) {
    dialog = d;
    databaseName = name;
  }

  @Override
  public Void apply(String input) {
    // The dialog may close before the load fails; in that case no message is shown.
    if (dialog.userTable.isDisposed()) {
      return null;
    }

    MessageDialog.openInformation(dialog.getShell(), "Database Users", "Could not read users from database " + databaseName + "\n\n" + input);
    return null;
  }
}
