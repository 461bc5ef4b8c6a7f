/*
 * Selection listener for the MD5 table column. On selection it calls sortByColumn on the
 * GridFsBrowser with GridFsFileField.MD5 and the column it was built with.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

class Md5SortListener extends SelectionAdapter {

    final TableColumn column;
    final GridFsBrowser view;

    Md5SortListener(GridFsBrowser view, TableColumn column) {
        this.view = view;
        this.column = column;
    }

    public void widgetSelected(SelectionEvent e) {
        view.sortByColumn(column, GridFsFileField.MD5);
    }

}
