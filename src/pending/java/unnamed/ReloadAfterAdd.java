package unnamed;

import com.google.common.base.Function;

class ReloadAfterAdd implements Function {

    final RoleEditDialog editor;

    ReloadAfterAdd(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object reloadAfterAdd(final Role role) {
        // The role argument is ignored; granted roles are reloaded from the dialog.
        editor.reloadGrantedRoles();
        return null;
    }

    @Override
    public Object apply(Object input) {
        return reloadAfterAdd((Role)input);
    }
}
