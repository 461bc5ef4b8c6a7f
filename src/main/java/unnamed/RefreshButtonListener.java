/*
 * On a click of the refresh button, sets the main window's collection state and then starts a
 * fresh user load through the panel.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshButtonListener extends SelectionAdapter {
	final UserPermissionsPanel That;



	RefreshButtonListener(UserPermissionsPanel that) {
		That = that;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		That.flushSession();
		That.refresh();
	}
}
