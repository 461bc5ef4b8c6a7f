/*
 * Calls the dialog's grantRoles whenever the button it is attached to is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveButtonListener extends SelectionAdapter {
	final UserDialog dialog;



	SaveButtonListener(UserDialog aThat) {
		dialog = aThat;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.grantRoles();
	}
}
