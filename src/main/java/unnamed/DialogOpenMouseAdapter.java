/*
 * Opens the cell editor's content dialog when the mouse is released over the icon, filled with the
 * editor's current value, and applies the result when the dialog is confirmed.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;

class DialogOpenMouseAdapter extends MouseAdapter {
    final Composite parent;
    final DialogButtonCellEditor editor;

    DialogOpenMouseAdapter(DialogButtonCellEditor editor, Composite parent) {
        this.editor = editor;
        this.parent = parent;
    }

    public void mouseUp(MouseEvent event) {
        ContentDialog dialog = this.editor.dialogFactory.createDialog(this.editor.valueType, this.parent.getShell());
        if(null == dialog) {
            return;
        }

        dialog.setContent(this.editor.getValue());
        // The flag brackets open, so the editor's focusLost ignores focus moving into the dialog.
        this.editor.dialogOpen = true;
        int result = dialog.open();
        this.editor.dialogOpen = false;
        
        // On return code 0 the content becomes the editor's value and is applied at once; any
        // other code discards it.
        if(0 == result) {
            this.editor.setValue(dialog.getContent());
            this.editor.fireApplyEditorValue();
        }

    }
}
