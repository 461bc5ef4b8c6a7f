/*
 * When the revoke item of the context menu is chosen, calls deleteSelectedRoles on the dialog held
 * by the menu listener that built it.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RevokeMenuItemListener extends SelectionAdapter {

	final RevokeMenuListener menuListener;



	RevokeMenuItemListener(RevokeMenuListener aMenuListener) {
		menuListener = aMenuListener;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		menuListener.dialog.deleteSelectedRoles();
	}
}
