/*
 * Forwards every change to a projection row's field text, typed or dropped, to onTextChanged along
 * with the row.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ProjectionRowTextListener implements ModifyListener {

	final ProjectionRow row;
	final ProjectionRowListener listener;

	ProjectionRowTextListener(ProjectionRow row, ProjectionRowListener listener) {
		this.row = row;
		this.listener = listener;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		listener.onTextChanged(row);
	}
}
