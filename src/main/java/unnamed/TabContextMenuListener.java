/*
 * Builds a new pop-up menu for the tab under the event position, with close, close others, close
 * to the right, move to front and rename. Each item's listener receives this object and the
 * clicked tab, and reaches the folder through the owner field.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class TabContextMenuListener implements Listener {
	TabContextMenuListener(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event) {
		// event.x and event.y are treated as display coordinates. Mapping from null converts them
		// into the folder's space so getItem can hit-test them.
		Point point = owner.getShell().getDisplay().map(null, owner.tabFolder, new Point(event.x, event.y));
		CTabItem item = owner.tabFolder.getItem(point);

		// No menu appears off a tab or over a tab that has no close button.
		if (item != null && item.getShowClose()) {
			Menu menu = new Menu(owner.shell, SWT.POP_UP);

			MenuItem item3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			item3.setText("&Close tab");

			// Windows uses the modifier plus F4, and other systems use the modifier plus W.
			if (OperatingSystem.isWindows())
				item3.setAccelerator(SWT.MOD1 + SWT.F4);
			else
				item3.setAccelerator(SWT.MOD1 + 'W');

			item3.addSelectionListener(new CloseTabListener(this, item));

			item3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			item3.setText("Close &other tabs");
			item3.addSelectionListener(new CloseOtherTabsListener(this, item));

			item3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			item3.setText("Close tabs to the &right");
			item3.addSelectionListener(new CloseRightTabsListener(this, item));

			new MenuItem(menu, SWT.SEPARATOR);

			item3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			item3.setText("&Move tab to the front");
			item3.addSelectionListener(new MoveTabToFrontListener(this, item));

			new MenuItem(menu, SWT.SEPARATOR);

			item3 = new AcceleratorMenuItem(menu, SWT.PUSH);
			item3.setText("Re&name tab...");
			item3.addSelectionListener(new RenameTabListener(this, item));

			menu.setVisible(true);
		}
	}

	final MainWindow owner;
}
