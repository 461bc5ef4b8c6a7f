/*
 * On each table selection, calls selectionChanged on the browser's action handler; none of the
 * event's details are passed on.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TableSelectionHandler extends SelectionAdapter {

    final TableBrowser browser;

    TableSelectionHandler(final TableBrowser table_browser) {
        browser = table_browser;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        browser.actionHandler.selectionChanged();
    }
}
