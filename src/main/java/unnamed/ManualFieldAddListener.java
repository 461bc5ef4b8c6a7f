/*
 * Add-button handler that appends the typed name to the chosen list, then clears the text box even
 * when a blank name was ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ManualFieldAddListener extends SelectionAdapter {
    final FieldSelectionDialog owner;

    ManualFieldAddListener(FieldSelectionDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        owner.addManualField();
        owner.manualFieldText.setText("");
    }
}
