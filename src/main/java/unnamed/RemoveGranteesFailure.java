/*
 * Failure callback for removing grantees. It reads a Triple: first is a user list, second is the
 * user that failed, and third is the error text. It updates the grantee list, refreshes the viewer
 * once and shows an error dialog.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

class RemoveGranteesFailure implements Function {

    final RoleEditDialog editor;

    RemoveGranteesFailure(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object showRemoveError(final Triple t) {
        // All widget work is skipped once grantedToTab is disposed.
        if (editor.grantedToTab.isDisposed()) {
            return null;
        }
        for (final User u : (List<User>) t.first) {
            editor.grantees.remove(u);
        }
        editor.granteesViewer.refresh(true, true);
        String n = "";
        // A null second leaves the name empty in the message.
        if (t.second != null) {
            n = ((User) t.second).getName();
        }
        MessageDialog.openError(editor.getShell(), "Removing Grantees", "Failed to remove grantee " + n + ".\n\n" + (String) t.third);
        return null;
    }

    @Override
    public Object apply(Object input) {
        return showRemoveError((Triple)input);
    }
}
