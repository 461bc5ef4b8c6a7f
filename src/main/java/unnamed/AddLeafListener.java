/*
 * Menu-item handler that appends only leaf fields. It passes true to addAllFields, and the dialog
 * forwards that flag to the field source's getAllFields as justLeaves.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddLeafListener extends SelectionAdapter {
    final AddMenuListener parentMenu;

    AddLeafListener(AddMenuListener parentMenu) {
        this.parentMenu = parentMenu;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        this.parentMenu.owner.addAllFields(true);
    }
}
