/*
 * Handles the Apply button by rebuilding the panel's query, projection and sort texts in that
 * order, which passes each one on to the owner.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyListener3 extends SelectionAdapter {

	final QueryBuilderPanel panel;

	ApplyListener3(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		panel.updateQueryText();
		panel.updateProjectionText();
		panel.updateSortText();
	}

}
