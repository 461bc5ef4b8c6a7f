package unnamed;

import com.google.common.base.Function;

class ReloadAfterUpdate implements Function {

    final RoleEditDialog editor;

    ReloadAfterUpdate(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object reloadAfterUpdate(final Role role) {
        // The role argument is ignored; the saved role is the dialog's own.
        editor.closeWithOk();
        return null;
    }

    @Override
    public Object apply(Object input) {
        return reloadAfterUpdate((Role)input);
    }
}
