/*
 * Selection listener that sorts the browser by array element value. It passes applySort the row
 * and column given to the constructor.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

class ObjectSortHandler extends SelectionAdapter {

    final SortableRow row;
    final TableColumn column;

    final TableBrowser browser;

    ObjectSortHandler(final TableBrowser table_browser, final SortableRow sortableRow, final TableColumn tableColumn) {
        browser = table_browser;
        row = sortableRow;
        column = tableColumn;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        browser.applySort(row, column, SortKeyType.ARRAY_ELEMENT_VALUE);
    }
}
