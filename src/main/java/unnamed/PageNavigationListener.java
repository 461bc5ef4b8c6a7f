/*
 * Selection listener that calls navigateBack on the GridFsBrowser and then flips its sort order.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PageNavigationListener extends SelectionAdapter {

    final GridFsBrowser view;

    PageNavigationListener(GridFsBrowser view) {
        this.view = view;
    }

    public void widgetSelected(SelectionEvent selectionEvent) {
        view.navigateBack();
        // Turns 1 into -1; any other value, 0 included, becomes 1.
        if (view.sortOrder == 1) {
            view.setSortOrder(-1);
        } else {
            view.setSortOrder(1);
        }
    }

}
