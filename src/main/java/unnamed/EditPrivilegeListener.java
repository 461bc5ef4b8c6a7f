/*
 * Forwards a selection of the privileges tab's Edit button to the dialog's editPrivilege, which
 * acts only when a single entry is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditPrivilegeListener extends SelectionAdapter {
		final RoleEditDialog dialog;
		
		EditPrivilegeListener(RoleEditDialog dialog) {
			this.dialog = dialog;
		}
	
		public void widgetSelected(SelectionEvent e) {
				dialog.editPrivilege();
		}
	}
