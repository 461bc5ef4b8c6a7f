package unnamed;

import com.google.common.base.Function;

/**
 * Success callback for an edit: it closes the user dialog with OK unless the dialog's widgets are
 * already disposed.
 */
class UpdateUserSuccessHandler implements Function<User, Void> {
    final UserDialog dialog;

    UpdateUserSuccessHandler(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public Void apply(User user) {
        if (dialog.rolesTable.isDisposed()) return null;
        dialog.closeWithOk();
        return null;
    }
}
