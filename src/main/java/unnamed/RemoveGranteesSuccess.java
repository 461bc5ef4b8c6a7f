/*
 * Success callback for removing grantees. Unless grantedToTab is disposed, it removes every listed
 * user from the editor's grantee list and refreshes the viewer once after the loop.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class RemoveGranteesSuccess implements Function {

    final RoleEditDialog editor;

    RemoveGranteesSuccess(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object removeGrantees(final List users) {
        if (editor.grantedToTab.isDisposed()) {
            return null;
        }
        for (final User u : (List<User>)users) {
            editor.grantees.remove(u);
        }
        editor.granteesViewer.refresh(true, true);
        return null;
    }

    @Override
    public Object apply(Object input) {
        return removeGrantees((List)input);
    }
}
