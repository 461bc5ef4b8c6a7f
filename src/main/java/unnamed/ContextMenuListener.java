package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * Context menu event listener, used to add new menu items
 */
class ContextMenuListener extends MenuAdapter {

	final AbstractDocumentsPanel owner;

	ContextMenuListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void menuShown(MenuEvent e) {

		// Row items are added to the JSON view's context menu each time it is shown.
		Menu menu = owner.viewHost.getJsonView().getContextMenu();

		owner.addRowMenuItems(menu);
	}

}
