/*
 * Reports a failed add on the user dialog: unless the dialog's roles table is already disposed, it
 * shows an error that names the user and adds the service's message, then re-enables the submit
 * button.
 */
package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class AddUserFailureHandler implements Function<String, Void> {
    final UserDialog dialog;

    AddUserFailureHandler(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public Void apply(String message) {
        if (dialog.rolesTable.isDisposed()) return null;
        MessageDialog.openError(dialog.getShell(), "Add User", "Failed to add user \"" + dialog.user.getName() + "\".\n\n" + message);
        dialog.submitButton.setEnabled(true);
        return null;
    }
}
