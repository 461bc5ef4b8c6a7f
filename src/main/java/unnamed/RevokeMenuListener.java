/*
 * Rebuilds a context menu each time it is shown. Old items are disposed and one Revoke Roles item
 * with the Delete accelerator is added, enabled only while the dialog's roles table has a
 * selection; choosing it deletes the dialog's selected roles.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class RevokeMenuListener extends MenuAdapter {

	final Menu menu;
	final UserDialog dialog;

	RevokeMenuListener(UserDialog aThat, Menu aMenu) {
		dialog = aThat;
		menu = aMenu;
	}
	

	@Override
	public void menuShown(MenuEvent e) {
		// Disposing every earlier item first keeps items from piling up over repeated showings.
		MenuItem[] curMenus = menu.getItems();
		for (MenuItem item : curMenus) {
			item.dispose();
		}
		
		AcceleratorMenuItem copyMenuItem = new AcceleratorMenuItem(menu, SWT.NONE);
		copyMenuItem.setText("Revoke Roles");
		copyMenuItem.setAccelerator(SWT.DEL);
		TableItem selected[] = dialog.rolesTable.getSelection();
		copyMenuItem.setEnabled(selected != null && selected.length > 0);
		copyMenuItem.addSelectionListener(new RevokeMenuItemListener(this));
	}
}
