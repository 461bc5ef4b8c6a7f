/*
 * On a release over the delete label, disposes the sort row and then passes it to the
 * TaskListener's onAdded.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class SortRowMouseListener extends MouseAdapter {

	final SortRow row;
	final Label label;
	final TaskListener callback;

	SortRowMouseListener(SortRow row, Label label, TaskListener callback) {
		this.row = row;
		this.label = label;
		this.callback = callback;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// The action is skipped while the label's data holds the string "exited".
		if("exited".equals(label.getData())) {
			return;
		}
		row.dispose();
		callback.onAdded(row);
	}
}
