/*
 * On a click of the revoke button, sets the main window's collection state and then revokes the
 * roles selected in the panel's tree.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RevokeButtonListener extends SelectionAdapter {
	final UserPermissionsPanel That;



	RevokeButtonListener(UserPermissionsPanel that) {
		That = that;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		That.flushSession();
		That.revokeRoles();
	}
}
