/*
 * Handles the $and button by asking the panel to append a logical group with its and flag set to
 * true.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertAndListener extends SelectionAdapter {

	final QueryBuilderPanel panel;

	InsertAndListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		panel.addLogicalGroup(true);
	}

}
