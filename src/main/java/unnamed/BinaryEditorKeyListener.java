package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Any key press makes the combo text uncommitted, so leaving the field restores the previous text.
 */
class BinaryEditorKeyListener extends KeyAdapter {
    final BinaryEditor binaryEditor;

    BinaryEditorKeyListener(BinaryEditor binaryEditor) {
        this.binaryEditor = binaryEditor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        /*
         * Reset the marker for a persisted string in the selection field.
         */
        this.binaryEditor.typeCommitted = false;
        super.keyPressed(e);
    }
}
