/*
 * Menu-show handler that rebuilds the menu each time it opens, so its three check items reflect
 * the preference store at that moment. Each item gets its own listener, which writes the item's
 * key back when the item is toggled.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class ViewMenuShownListener extends MenuAdapter {
	
	final GridFsBrowser owner;
	final Menu menu;
	
	ViewMenuShownListener(GridFsBrowser owner, Menu menu) {
		this.owner = owner;
		this.menu = menu;
	}
	
	@Override
	public void menuShown(MenuEvent arg0) {
		
		// Old items are disposed first, since otherwise each showing would append another set of
		// items.
		for (MenuItem item : menu.getItems()) {
			item.dispose();
		}
		
		MenuItem item = new MenuItem(menu, SWT.CHECK);
		item.setText("&Add with absolute paths");
		
		// Only a stored value of 1 checks the item, while 0 or any other value leaves it cleared.
		item.setSelection(AppPreferences.instance.getPropertyFileStore().get("gridfs_add_abs_path") == 1);
		item.addSelectionListener(new AddAbsPathMenuItemListener(this, item));
		
		item = new MenuItem(menu, SWT.CHECK);
		item.setText("&Replace existing files with same name");
		item.setSelection(AppPreferences.instance.getPropertyFileStore().get("gridfs_replace") == 1);
		item.addSelectionListener(new ReplaceMenuItemListener(this, item));

		new MenuItem(menu, SWT.SEPARATOR);
		
		item = new MenuItem(menu, SWT.CHECK);
		item.setText("Confirm before &viewing a file");
		// This item is checked while the key is absent, matching ConfirmViewMenuItemListener,
		// which removes the key on check.
		item.setSelection(!AppPreferences.instance.getPropertyFileStore().contains("gridfs_confirm_view"));
		item.addSelectionListener(new ConfirmViewMenuItemListener(this, item));
	}
}
