/*
 * Disposes the closable tabs that sit after the chosen tab in folder order. It finds the tab's
 * index first, then walks the array from there.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseRightTabsListener extends SelectionAdapter {
	CloseRightTabsListener(TabContextMenuListener menuOwner, CTabItem tabItem) {
		this.menuOwner = menuOwner;
		this.tabItem = tabItem;
	}

	public void widgetSelected(SelectionEvent se) {
		// The array is read once before any dispose, so disposing does not shift the indexes the
		// loops use.
		CTabItem items[] = menuOwner.owner.tabFolder.getItems();
		int index = -1;

		for (int i = 0; i < items.length; i++) {
			if (items[i] == tabItem) {
				index = i;
				break;
			}
		}

		// A tab no longer in the folder leaves index at -1, and nothing is closed.
		if (index < 0)
			return;

		for (int i = index + 1; i < items.length; i++) {
			if (items[i].getShowClose())
				items[i].dispose();
		}
	}

	final CTabItem tabItem;
	final TabContextMenuListener menuOwner;
}
