/*
 * Failure callback for adding grantees. It reads a Triple: first is the list of users, second is
 * the user that failed, and third is the error text. It puts each listed user back into the
 * editor's grantee list, refreshes the viewer, and then shows an error dialog.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

class AddGranteesFailure implements Function {

    final RoleEditDialog editor;

    AddGranteesFailure(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object showAddError(final Triple t) {
        for (final User u : (List<User>) t.first) {

            // add the grantee back to the list even though the operation failed
            if (!editor.containsGrantee(u)) {
                editor.grantees.add(u);
            }

            // The refresh runs once per user inside the loop, so an empty user list gives no
            // refresh before the dialog.
            editor.granteesViewer.refresh(true, true);
        }
        String n = "";
        // A null second leaves the name empty, so the message starts "Failed to grant this role to
        // ." before the error text.
        if (t.second != null) {
            n = ((User) t.second).getName();
        }
        MessageDialog.openError(editor.getShell(), "Add Grantees",
                "Failed to grant this role to " + n + ".\n\n" + (String) t.third);
        return null;
    }

    @Override
    public Object apply(Object input) {
        return showAddError((Triple)input);
    }
}
