/*
 * Removes a projection row when its delete label is released. The row is disposed first, and only
 * then is onRowRemoved called with it.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class ProjectionRowMouseListener extends MouseAdapter {

	final ProjectionRow row;
	final Label label;
	final ProjectionRowListener listener;

	ProjectionRowMouseListener(ProjectionRow row, Label label, ProjectionRowListener listener) {
		this.row = row;
		this.label = label;
		this.listener = listener;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// Releases are ignored while the label's data holds the string "exited".
		if("exited".equals(label.getData())) {
			return;
		}
		row.dispose();
		listener.onRowRemoved(row);
	}
}
