/*
 * Failure callback for updating a role. It reads the error text from the Tuple's second and shows
 * it in a modal error dialog.
 */
package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class UpdateRoleFailure implements Function {

    final RoleEditDialog editor;

    UpdateRoleFailure(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object handleFailure(final Tuple c) {
        MessageDialog.openError(editor.getShell(), "Update Role", "Failed to update role:\n\n" + (String) c.second);
        // !!! re-enable all buttons
        editor.setPrivilegeButtonsEnabled(true);
        editor.setRoleButtonsEnabled(true);
        editor.setGranteesEnabled(true);
        return null;
    }

    @Override
    public Object apply(Object input) {
        return handleFailure((Tuple)input);
    }
}
