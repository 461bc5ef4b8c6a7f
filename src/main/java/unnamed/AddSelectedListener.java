/*
 * Handler for the " > " button that copies the discovered-tree selection into the chosen list
 * through the dialog's addDiscoveredSelection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddSelectedListener extends SelectionAdapter {
    final FieldSelectionDialog owner;

    AddSelectedListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        this.owner.addDiscoveredSelection();
    }
}
