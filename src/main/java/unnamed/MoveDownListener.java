/*
 * Down-arrow button handler that moves the first selected chosen field one place later in the list
 * through moveChosenDown.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MoveDownListener extends SelectionAdapter {
    final FieldSelectionDialog owner;

    MoveDownListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        this.owner.moveChosenDown();
    }
}
