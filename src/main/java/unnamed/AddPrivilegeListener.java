/*
 * Forwards a selection of the privileges tab's Add button to the dialog's addPrivilege method.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddPrivilegeListener extends SelectionAdapter {
		final RoleEditDialog dialog;

		AddPrivilegeListener(RoleEditDialog dialog) {
			this.dialog = dialog;
		}
	
		public void widgetSelected(SelectionEvent e) {
			dialog.addPrivilege();
		}
	}
