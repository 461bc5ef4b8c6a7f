/*
 * Reports every change to a sort row's field text, dropped text included, by calling the
 * TaskListener's onRemoved with the row.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SortRowTextListener implements ModifyListener {

	final SortRow row;
	final TaskListener callback;

	SortRowTextListener(SortRow row, TaskListener callback) {
		this.row = row;
		this.callback = callback;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		callback.onRemoved(row);
	}
}
