/*
 * Selection listener that calls ensureVisible on its panel each time the menu item is chosen.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyDocumentListener extends SelectionAdapter {

	final BasePanel panel;

	CopyDocumentListener(BasePanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		panel.ensureVisible();
	}
}
