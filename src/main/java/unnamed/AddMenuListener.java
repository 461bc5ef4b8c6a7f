/*
 * Builds and shows a three-entry popup menu each time the ">>" button of FieldSelectionDialog is
 * pressed. Each menu item gets its own listener holding a reference back to this object. That
 * listener reaches the dialog through the owner field, so the items keep no state of their own. A
 * new menu is created on every press.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class AddMenuListener extends SelectionAdapter {
    final Button button;
    final FieldSelectionDialog owner;
    
    AddMenuListener(FieldSelectionDialog owner, Button multiAdd) {
        this.owner = owner;
        this.button = multiAdd;
    }
    
    @Override
    public void widgetSelected(SelectionEvent event) {
        Menu popup = new Menu(this.owner.getShell(), SWT.POP_UP);
        
        MenuItem addAll = new MenuItem(popup, SWT.PUSH);
        addAll.setText("&Add All Fields");
        addAll.addSelectionListener(new AddAllListener(this));

        MenuItem addLeaves = new MenuItem(popup, SWT.PUSH);
        addLeaves.setText("Add &Leaf Fields Only (omit parent fields)");
        addLeaves.addSelectionListener(new AddLeafListener(this));
        
        MenuItem topLevelOnly = new MenuItem(popup, SWT.PUSH);
        topLevelOnly.setText("Add &Top-Level Fields Only");
        topLevelOnly.addSelectionListener(new AddTopLevelListener(this));
        
        // Places the popup at the button's location mapped to display coordinates, then opens it;
        // the item listeners handle what happens on selection.
        popup.setLocation(this.button.toDisplay(this.button.getLocation().x, this.button.getLocation().y));
        popup.setVisible(true);
    }
}
