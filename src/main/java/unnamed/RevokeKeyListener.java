package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Invokes the remove-roles action as soon as the DEL key is pressed, as long as
 * the remove button is enabled.
 * 
 */
class RevokeKeyListener extends KeyAdapter {
	final RoleEditDialog dialog;

	/**
	 * Constructor. Stores the associated dialog.
	 *
	 * @param dialog the associated dialog. Never <code>null</code>.
	 */
	RevokeKeyListener(final RoleEditDialog dialog ) {
		this.dialog = dialog;
	}
	
/**
 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
 */
@Override
public void keyPressed(KeyEvent event) {
	// Only DEL acts; every other key is ignored.
	if (event.keyCode != SWT.DEL) {
		return;
	}
	// This ties the key to the Remove button, so DEL never revokes while the button is disabled.
	if (!dialog.removeRoleButton.isEnabled()) {
		return;
	}
	
	dialog.removeRoles();
}

}
