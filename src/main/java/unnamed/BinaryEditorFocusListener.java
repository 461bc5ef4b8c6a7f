/*
 * Guards the Binary editor's type combo against abandoned typing: gaining focus saves the combo
 * text, and losing focus puts it back unless typeCommitted shows that a list selection or Enter
 * confirmed it since the last key press.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class BinaryEditorFocusListener extends FocusAdapter {
    final BinaryEditor binaryEditor;

    BinaryEditorFocusListener(BinaryEditor binaryEditor) {
        this.binaryEditor = binaryEditor;
    }

    @Override
    public void focusGained(FocusEvent e) {
        /*
         * Store the initial value of a new typed text
         */
        this.binaryEditor.lastTypeText = this.binaryEditor.typeCombo.getText();
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!this.binaryEditor.typeCommitted) {
            /*
             * Restore the initially selected type.
             */
            this.binaryEditor.typeCombo.setText(this.binaryEditor.lastTypeText);
        }
    }
}
