/*
 * Handles the Clear button through the panel's no-argument clear, which resets all three sections
 * and refreshes their texts.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearListener extends SelectionAdapter {

	final QueryBuilderPanel panel;

	ClearListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void widgetSelected(SelectionEvent e) {
		panel.clear();
	}

}
