/*
 * Menu listener that calls refresh on its panel and, once that returns, writes a debug line
 * through the tinylog Logger.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.pmw.tinylog.Logger;

class RefreshAllListener extends SelectionAdapter {

	final BasePanel panel;

	RefreshAllListener(BasePanel panel) {
		this.panel = panel;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		panel.refresh();

		Logger.debug("All refreshed");
	}
}
