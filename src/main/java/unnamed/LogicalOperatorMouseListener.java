/*
 * Handles a mouse release on a logical operator row's label by asking the filter editor callbacks
 * to add a row for that row.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class LogicalOperatorMouseListener extends MouseAdapter {

	final LogicalOperatorRow row;
	final Label label;
	final FilterEditorCallbacks listener;

	LogicalOperatorMouseListener(LogicalOperatorRow row, Label label, FilterEditorCallbacks listener) {
		this.row = row;
		this.label = label;
		this.listener = listener;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// A release is ignored while the label's data holds the string "exited".
		if("exited".equals(label.getData())) {
			return;
		}
		listener.addRow(row);
	}
}
