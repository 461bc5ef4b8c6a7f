/*
 * Key handling for the discovered tree. Enter or keypad Enter adds the selection to the chosen
 * list, and MOD1+A selects all rows. Only the select-all case cancels the event through doit.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DiscoveredKeyListener extends KeyAdapter {
    final FieldSelectionDialog owner;

    DiscoveredKeyListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent event) {
        if ((event.keyCode == SWT.CR) || (event.keyCode == SWT.KEYPAD_CR)) {
            owner.addDiscoveredSelection();
        } else if ((event.keyCode == 'a') && ((event.stateMask & SWT.MOD1) > 0)) {
            owner.discoveredTree.selectAll();
            event.doit = false;
        }
    }
}
