/*
 * Disposes the given tab when its menu item is selected, without checking its close button; any
 * dispose listeners on the tab then run.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseTabListener extends SelectionAdapter {
	CloseTabListener(TabContextMenuListener menuOwner, CTabItem tabItem) {
		this.menuOwner = menuOwner;
		this.tabItem = tabItem;
	}

	public void widgetSelected(SelectionEvent se) {
		tabItem.dispose();
	}

	final CTabItem tabItem;
	final TabContextMenuListener menuOwner;
}
