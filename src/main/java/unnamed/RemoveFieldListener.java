/*
 * Handler for the delete button that removes every selected row of the chosen tree from the chosen
 * list, the same as the Delete key.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveFieldListener extends SelectionAdapter {
    final FieldSelectionDialog owner;

    RemoveFieldListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
       this.owner.removeChosenFields();
    }
}
