/*
 * Popup-entry handler that appends the field source's top-level fields to the chosen list, using
 * the dialog reached through parentMenu.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddTopLevelListener extends SelectionAdapter {
    final AddMenuListener parentMenu;

    AddTopLevelListener(AddMenuListener parentMenu) {
        this.parentMenu = parentMenu;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        this.parentMenu.owner.addTopLevelFields();
    }
}
