/*
 * Rebuilds a tab as a new item and moves the old tab's control, close button, text and tooltip
 * onto it. The old tab is then disposed and the new item selected. Script editors and aggregation
 * panels get their item from the owner's builders; other controls get a plain item at index 0.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class MoveTabToFrontListener extends SelectionAdapter {
	MoveTabToFrontListener(TabContextMenuListener menuOwner, CTabItem tabItem) {
		this.menuOwner = menuOwner;
		this.tabItem = tabItem;
	}

	public void widgetSelected(SelectionEvent se) {
		CTabItem item;

		if (tabItem.getControl() instanceof ScriptEditor) {
			ScriptEditor scriptEditor = (ScriptEditor) tabItem.getControl();
			Shell shell = menuOwner.owner.getShell();
			item = menuOwner.owner.addShellTabAt(SWT.NONE, scriptEditor, menuOwner.owner.tabFolder, shell);
		}
		else if (tabItem.getControl() instanceof AggregateQueryPanel) {
			AggregateQueryPanel queryBuilder = (AggregateQueryPanel) tabItem.getControl();
			Shell shell = menuOwner.owner.getShell();
			item = menuOwner.owner.addAggregationTabAt(SWT.NONE, queryBuilder, menuOwner.owner.tabFolder, shell);
		}
		else {
			item = new CTabItem(menuOwner.owner.tabFolder, SWT.NONE, 0);
		}

		item.setShowClose(tabItem.getShowClose());
		item.setText(tabItem.getText());
		item.setControl(tabItem.getControl());
		item.setToolTipText(tabItem.getToolTipText());
		// The new item gets the usual tab cleanup: a menu refresh, disposal of its control, and a
		// notice to the owner when the folder empties.
		item.addDisposeListener(disposeEvent -> {
			menuOwner.owner.updateMenuState();
			
			if (item.getControl() != null) {
				item.getControl().dispose();
			}

			if (menuOwner.owner.tabFolder.getItems().length == 0)
				menuOwner.owner.onAllTabsClosed();
		});

		// detach the control first so disposing the old tab does not dispose it
		tabItem.setControl(null);
		// Because the new item already exists, the folder is not empty while the old tab's own
		// listeners run.
		tabItem.dispose();
		menuOwner.owner.tabFolder.setSelection(item);
	}

	final CTabItem tabItem;
	final TabContextMenuListener menuOwner;
}
