/*
 * On a click of the grant button, sets the main window's collection state and then starts the
 * panel's role grant.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GrantButtonListener extends SelectionAdapter {
	final UserPermissionsPanel That;



	GrantButtonListener(UserPermissionsPanel that) {
		That = that;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		That.flushSession();
		That.grantRoles();
	}
}
