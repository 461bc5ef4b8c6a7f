/*
 * Header click handler that makes one table column the primary sort key of a browser view and
 * advances that column's sort direction.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

class ColumnSortListener extends SelectionAdapter
{	
	final SortableRow row;
	final String fieldName;
	final TableColumn column;
	final TableBrowser owner;
	
	ColumnSortListener(TableBrowser owner, SortableRow row, String fieldName, TableColumn column)
	{
		this.owner = owner;
		this.row = row;
		this.fieldName = fieldName;
		this.column = column;
	}
	
	public void widgetSelected(SelectionEvent event)
	{
		// Switching from another key type or field restarts the cycle at 0, so the first click on
		// a new column yields SWT.DOWN.
		if (row.sortState.keyType != SortKeyType.FIELD || 
				!row.sortState.fieldName.equals(fieldName))
			row.sortState.direction = 0;
	
		row.sortState.path = owner.getCurrentElements();
		row.sortState.fieldName = fieldName;
		row.sortState.keyType = SortKeyType.FIELD;		
		
		// The row's own sortState object is handed to the comparator by reference, so later
		// changes to it alter the live sort.
		row.sortState.direction = owner.comparator.nextDirection(row.sortState.direction);
		owner.comparator.setPrimarySort(row.sortState);
		owner.table.setSortDirection(row.sortState.direction);
		owner.table.setSortColumn(column);
		// Refresh runs last, after the comparator and the header indicator are both updated.
		owner.viewer.refresh();
	}
}
