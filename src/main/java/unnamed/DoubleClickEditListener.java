package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Listens for double clicks on privileges in the privileges list table. When encountered, an
 * edit action is invoked as long as the "Edit" button is enabled.
 * 
 */
class DoubleClickEditListener extends MouseAdapter {
	final RoleEditDialog dialog;
    
	DoubleClickEditListener(final RoleEditDialog dialog) {
		this.dialog = dialog;
	}
	
/**
 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
 */
@Override
public void mouseDoubleClick(final MouseEvent e) {
	// A double-click on any row lands here. The Edit button state filters out any selection that
	// is not a single Privilege.
	if (dialog.editPrivilegeButton.isEnabled()) {
		dialog.editPrivilege();
	}
}
}
