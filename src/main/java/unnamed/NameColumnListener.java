/*
 * Column-header handler that passes its own column and GridFsFileField.NAME to owner.sortByColumn
 * each time the header is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

class NameColumnListener extends SelectionAdapter {
	
	final GridFsBrowser owner;
	final TableColumn column;
	
	NameColumnListener(GridFsBrowser owner, TableColumn column) {
		this.owner = owner;
		this.column = column;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.sortByColumn(column, GridFsFileField.NAME);
	}
}
