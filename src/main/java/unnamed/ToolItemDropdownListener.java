/*
 * Tool-item handler that calls owner.navigateBack() and then opens a menu directly below its tool
 * item.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class ToolItemDropdownListener extends SelectionAdapter {
	
	final GridFsBrowser owner;
	final ToolItem toolItem;
	final ToolBar toolBar;
	final Menu menu;
	
	ToolItemDropdownListener(GridFsBrowser owner, ToolItem toolItem, ToolBar toolBar, Menu menu) {
		this.owner = owner;
		this.toolItem = toolItem;
		this.toolBar = toolBar;
		this.menu = menu;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		
		owner.navigateBack();
        Rectangle rect = toolItem.getBounds();
        // This is the item's bottom-left corner in toolbar coordinates, so bounds x=40, y=2,
        // height=22 give (40, 24), which toDisplay then shifts into screen coordinates, the ones
        // Menu.setLocation expects.
        Point pt = new Point(rect.x, rect.y + rect.height);
        pt = toolBar.toDisplay(pt);
        menu.setLocation(pt.x, pt.y);
        menu.setVisible(true);
    }
}
