package unnamed;

import com.google.common.base.Function;

class ReloadAfterAdd implements Function {

    final RoleEditDialog editor;

    ReloadAfterAdd(RoleEditDialog editor) {
        this.editor = editor;
    }

    public Object reloadAfterAdd(final Role role) {
        // The role argument is ignored; the saved role is the dialog's own.
        editor.closeWithOk();
        return null;
    }

    @Override
    public Object apply(Object input) {
        return reloadAfterAdd((Role)input);
    }
}
