/*
 * Whenever the given tool item is selected, sets the owner's menuBelow flag and opens the owner's
 * runMenu directly below the item.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ToolItem;

class BookmarkDropdownAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    final ToolItem toolItem;

    /** Constructor */
    BookmarkDropdownAdapter(QueryPanel owner, ToolItem toolItem) {
        this.owner = owner;
        this.toolItem = toolItem;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    @Override
    public void widgetSelected(SelectionEvent event) {
        Rectangle rect = this.toolItem.getBounds();
        Point pt = new Point(rect.x, rect.y + rect.height);
        pt = this.owner.toolBar.toDisplay(pt);
        // HistoryMenuShownAdapter adds its History Manager entry and separator only while
        // menuBelow is true. HistoryItemAdapter also moves focus to the query text only in that
        // case.
        this.owner.menuBelow = true;
        this.owner.runMenu.setLocation(pt.x, pt.y);
        this.owner.runMenu.setVisible(true);
    }
}
