/*
 * Opens a JFace input dialog filled with the tab's current title and, when confirmed, sets the
 * title to the text entered.
 */
package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RenameTabListener extends SelectionAdapter {
	RenameTabListener(TabContextMenuListener menuOwner, CTabItem tabItem) {
		this.menuOwner = menuOwner;
		this.tabItem = tabItem;
	}

	public void widgetSelected(SelectionEvent se) {
		InputDialog dialog = new InputDialog(menuOwner.owner.getShell(), "Rename Tab", "Tab Title", tabItem.getText(),
				null);

		// Cancel keeps the old title. Any text, even empty, is accepted because no validator is
		// passed.
		if (dialog.open() == Window.OK) {
			tabItem.setText(dialog.getValue());
		}
	}

	final CTabItem tabItem;
	final TabContextMenuListener menuOwner;
}
