/*
 * Rebuilds the table view's context menu each time it opens. Every existing item is disposed and
 * the owner then adds fresh row items; when the menu hides, each item's accelerator is cleared.
 */
package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Table dropdown menu event adapter, used to add items to the menu
 */
class SecondDropdownMenuListener extends MenuAdapter {

	final AbstractDocumentsPanel owner;

	SecondDropdownMenuListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void menuShown(MenuEvent e) {

		Menu menu = owner.viewHost.getTableView().getContextMenu();
		MenuItem[] items = menu.getItems();

		// Disposing the old items first keeps them from piling up over repeated openings.
		for (MenuItem item : items)
			item.dispose();

		owner.addRowMenuItems(menu);
	}

	public void menuHidden(MenuEvent e) {

		MenuItem[] items = owner.viewHost.getTableView().getContextMenu().getItems();

		// An accelerator of 0 removes each item's key binding once the menu has closed.
		for (MenuItem item : items)
			item.setAccelerator(0);
	}

}
