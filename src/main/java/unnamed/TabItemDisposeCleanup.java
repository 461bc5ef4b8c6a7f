/*
 * When the tab item is disposed, refreshes the owner's menu state and disposes the control the tab
 * still holds.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class TabItemDisposeCleanup implements DisposeListener {
	TabItemDisposeCleanup(MainWindow owner, CTabItem tabItem) {
		this.owner = owner;
		this.tabItem = tabItem;
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		owner.updateMenuState();
        if (tabItem.getControl() != null)
            tabItem.getControl().dispose();

		// An empty folder means the last tab is gone, so the owner is told that all tabs are
		// closed.
		if (owner.tabFolder.getItems().length == 0)
			owner.onAllTabsClosed();
	}
	final CTabItem tabItem;
	final MainWindow owner;
}
