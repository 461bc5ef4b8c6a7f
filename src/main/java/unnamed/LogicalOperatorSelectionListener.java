/*
 * Forwards each selection in a logical operator row's $and/$or drop-down to onFilterChanged on the
 * filter editor callbacks. Neither the row nor the event is passed along.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class LogicalOperatorSelectionListener extends SelectionAdapter {

	final LogicalOperatorRow row;
	final FilterEditorCallbacks listener;

	LogicalOperatorSelectionListener(LogicalOperatorRow row, FilterEditorCallbacks listener) {
		this.row = row;
		this.listener = listener;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		listener.onFilterChanged();
	}
}
