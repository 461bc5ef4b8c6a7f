package unnamed;

import com.google.common.base.Function;

class ReloadAfterUpdate implements Function {

    final RoleEditDialog editor;

    ReloadAfterUpdate(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object reloadAfterUpdate(final Role role) {
        // The role argument is ignored; role details are reloaded from the dialog.
        editor.reloadRoleDetails();
        return null;
    }

    @Override
    public Object apply(Object input) {
        return reloadAfterUpdate((Role)input);
    }
}
