/*
 * Reports each change of sort order by calling the TaskListener's onRemoved with the row.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortRowSelectionListener extends SelectionAdapter {

	final SortRow row;
	final TaskListener callback;

	SortRowSelectionListener(SortRow row, TaskListener callback) {
		this.row = row;
		this.callback = callback;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		callback.onRemoved(row);
	}
}
