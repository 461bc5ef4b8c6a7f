package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Rebuilds the file table's context menu on every show, so its items match the selection.
 */
class FileTableMenuShownListener extends MenuAdapter {

	final GridFsBrowser owner;
	final Menu menu;

	FileTableMenuShownListener(GridFsBrowser owner, Menu menu) {
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public void menuShown(MenuEvent e) {
		for (MenuItem item : menu.getItems()) {
			item.dispose();
		}
		owner.fillContextMenu(menu);
	}
}
