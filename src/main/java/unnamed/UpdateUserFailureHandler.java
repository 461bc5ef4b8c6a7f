/*
 * Reports a failed update on the user dialog: if its roles table is not yet disposed, it shows an
 * error naming the user with the given message and turns the submit button back on.
 */
package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class UpdateUserFailureHandler implements Function<String, Void> {
    final UserDialog dialog;

    UpdateUserFailureHandler(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public Void apply(String message) {
        if (dialog.rolesTable.isDisposed()) return null;
        MessageDialog.openError(dialog.getShell(), "Update User", "Failed to update user \"" + dialog.user.getName() + "\".\n\n" + message);
        dialog.submitButton.setEnabled(true);
        return null;
    }
}
