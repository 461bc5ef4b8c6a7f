/*
 * Handles a drop-down tool item: a click on the arrow opens the drop-down menu, and a click on the
 * item itself connects through the owner.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;

class ToolBarDropDownListener extends SelectionAdapter {
	ToolBarDropDownListener(MainWindow owner, ToolBar toolBar, Menu dropDownMenu) {
		this.owner = owner;
		this.toolBar = toolBar;
		this.dropDownMenu = dropDownMenu;
	}

	public void widgetSelected(SelectionEvent se) {
		if (se.detail == SWT.ARROW) {
			Rectangle bound = owner.connectToolItem.getBounds();
			// The menu opens below the connect item's bottom-left corner, converted from toolbar
			// to display coordinates.
			Point point = new Point(bound.x, bound.y + bound.height);

			point = toolBar.toDisplay(point);
			dropDownMenu.setLocation(point.x, point.y);
			dropDownMenu.setVisible(true);
		}
		else {
			owner.connection.connect();
		}
	}

	final ToolBar toolBar;
	final Menu dropDownMenu;
	final MainWindow owner;
}
