/*
 * Menu-item handler for the first entry of the ">>" popup. It reaches the dialog through
 * parentMenu and appends every discovered field, parents included, by passing false.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddAllListener extends SelectionAdapter {
    final AddMenuListener parentMenu;

    AddAllListener(AddMenuListener parentMenu) {
        this.parentMenu = parentMenu;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        this.parentMenu.owner.addAllFields(false);
    }
}
