/*
 * Enter or keypad Enter in the manual-entry box does what the Add button does: it adds the typed
 * name unless it is blank, then empties the box.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class ManualFieldKeyListener extends KeyAdapter {
    final FieldSelectionDialog owner;

    ManualFieldKeyListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR)) {
            owner.addManualField();
            owner.manualFieldText.setText("");
        }
    }
}
