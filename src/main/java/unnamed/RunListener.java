/*
 * Handles the Run button through the panel's clearFilter, which rebuilds all three texts and then
 * clears the owner's results.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunListener extends SelectionAdapter {

	final QueryBuilderPanel panel;

	RunListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		panel.clearFilter();
	}

}
