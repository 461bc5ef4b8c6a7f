/*
 * Forwards focus loss on a control to the dialog cell editor's focusLost, so leaving the control
 * can end the edit; focus gain is ignored.
 */
package unnamed;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class EditorFocusListener2 implements FocusListener {
    final MacAwareDialogCellEditor editor;

    EditorFocusListener2(MacAwareDialogCellEditor editor) {
        this.editor = editor;
    }

    public void focusGained(FocusEvent event) {
    }

    public void focusLost(FocusEvent event) {
        this.editor.focusLost();
    }
}
