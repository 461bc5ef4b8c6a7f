/*
 * Success callback for adding grantees. Each user in the given list is appended to the editor's
 * grantee list unless containsGrantee already reports it, and the viewer is refreshed once per
 * user, so an empty list causes no refresh.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class AddGranteesSuccess implements Function {

    final RoleEditDialog editor;

    AddGranteesSuccess(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Void addGrantees(final List users) {
        for (final User u : (List<User>)users) {
            if (!editor.containsGrantee(u)) {
                editor.grantees.add(u);
            }
            editor.granteesViewer.refresh(true, true);
        }
        return null;
    }

    @Override
    public Object apply(Object input) {
        return addGrantees((List)input);
    }
}
