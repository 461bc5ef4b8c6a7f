/*
 * Handles the $or button by asking the panel to append a logical group with its and flag set to
 * false.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertOrListener extends SelectionAdapter {

	final QueryBuilderPanel panel;

	InsertOrListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		panel.addLogicalGroup(false);
	}

}
