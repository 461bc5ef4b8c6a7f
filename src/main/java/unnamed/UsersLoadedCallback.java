/*
 * Stores a finished user load in the dialog's cache under the database it was requested for.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class UsersLoadedCallback implements Function<UserList, Void> {

  final UserSelectionDialog dialog;
  final String databaseName;

  UsersLoadedCallback(UserSelectionDialog d, String key) {
    dialog = d;
    databaseName = key;
  }

  @Override
  public Void apply(UserList input) {
    // Nothing is stored if the dialog has closed in the meantime.
    if (dialog.userTable.isDisposed()) {
      return null;
    }

    dialog.usersCache.put(databaseName, (List<User>) input.getUsers());

    // The table changes only if the combo still shows this database, so a late result never
    // replaces another database's list.
    if (dialog.databaseCombo.getText().trim().equals(databaseName)) {
      dialog.showCachedUsers(databaseName);
    }

    return null;
  }
}
