/*
 * Applies a choice in the panel's role combo: the selected index picks the entry at the same index
 * in filterEntries as the new filter, and the tree input is rebuilt.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RoleFilterListener extends SelectionAdapter {
	final UserPermissionsPanel panel;



	RoleFilterListener(UserPermissionsPanel aThat) {
		panel = aThat;
	}



	@Override
	public void widgetSelected(SelectionEvent e) {
		int index = panel.roleCombo.getSelectionIndex();
		// An index of -1 means nothing is selected, and the filter is left as it was.
		if (index >= 0) {
			panel.roleFilter = (Role) panel.filterEntries.get(index);
			panel.reloadUsers();
		}
	}
}
