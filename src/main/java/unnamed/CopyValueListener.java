/*
 * Selection listener that calls setReadOnly(true) on its panel whenever its menu item is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyValueListener extends SelectionAdapter {

	final BasePanel panel;

	CopyValueListener(BasePanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		panel.setReadOnly(true);
	}
}
