/*
 * Handles a drop-down tool item. Clicking the arrow opens the given menu just below the item;
 * clicking the item body runs the owner's query through runWithLimits.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class DropdownToolItemAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    final ToolItem toolItem;

    final ToolBar toolBar;

    final Menu menu;

    /**
     * Constructor
     */
    DropdownToolItemAdapter(QueryPanel owner, final ToolItem toolItem, final ToolBar toolBar,
        final Menu menu) {
        this.owner = owner;
        this.toolItem = toolItem;
        this.toolBar = toolBar;
        this.menu = menu;
    }

    @Override
    public void widgetSelected(final SelectionEvent event) {
        // SWT sets event.detail to SWT.ARROW only when the arrow part is clicked.
        if (event.detail == SWT.ARROW) {
            Rectangle rect = this.toolItem.getBounds();
            // Takes the bottom-left corner of the item and converts it from tool bar to display
            // coordinates, as Menu.setLocation requires.
            Point pt = new Point(rect.x, rect.y + rect.height);
            pt = this.toolBar.toDisplay(pt);
            this.menu.setLocation(pt.x, pt.y);
            this.menu.setVisible(true);
        } else {
            this.owner.runWithLimits();
        }
    }
}
