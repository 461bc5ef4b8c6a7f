/*
 * Disposes every tab in the owner's folder except the chosen one. Tabs that hide their close
 * button are left open, so only closable tabs are removed.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseOtherTabsListener extends SelectionAdapter {
	CloseOtherTabsListener(TabContextMenuListener menuOwner, CTabItem tabItem) {
		this.menuOwner = menuOwner;
		this.tabItem = tabItem;
	}

	public void widgetSelected(SelectionEvent se) {
		CTabItem items[] = menuOwner.owner.tabFolder.getItems();

		for (CTabItem item2 : items) {
			if (item2 != tabItem) {
				// A tab without a close button is kept even though it is not the chosen tab.
				if (item2.getShowClose()) {
					item2.dispose();
				}
			}
		}
	}

	final CTabItem tabItem;
	final TabContextMenuListener menuOwner;
}
