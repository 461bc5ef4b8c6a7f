/*
 * Key handling for the chosen-fields tree. Delete removes the selected fields, and MOD1+A (Ctrl,
 * or Command on Mac) selects every row. Setting doit to false stops the tree from also processing
 * either key.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class ChosenKeyListener extends KeyAdapter {
    final FieldSelectionDialog owner;
    
    ChosenKeyListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent event) {
        if (event.keyCode == SWT.DEL) {
            owner.removeChosenFields();
            event.doit = false;
        } else if ((event.keyCode == 'a') && ((event.stateMask & SWT.MOD1) > 0)) {
            owner.chosenTree.selectAll();
            event.doit = false;
        }
    }
}
