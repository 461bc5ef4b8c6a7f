/*
 * Deletes the dialog's selected roles whenever the widget it listens to is selected, with no
 * confirmation of its own.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RevokeRoleDialogListener extends SelectionAdapter {
	final UserDialog dialog;



	RevokeRoleDialogListener(UserDialog aThat) {
		dialog = aThat;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.deleteSelectedRoles();
	}
}
