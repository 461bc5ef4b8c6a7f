package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Monitors key strokes and invokes the appropriate action.
 * In particular, when DEL is pressed then this invokes the remove action; when
 * ENTER is pressed, the edit action is invoked, as long as the matching button is enabled.
 * 
 */
class MainKeyListener extends KeyAdapter {
	final RoleEditDialog dialog;

	MainKeyListener(final RoleEditDialog dialog) {
		this.dialog = dialog;
	}
    
/**
 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
 */
@Override
public void keyPressed(final KeyEvent event) {
	// Each key acts only while its button is enabled, so the keyboard never runs an action the
	// selection rules have disabled. Both Enter keys edit.
	if (event.keyCode == SWT.DEL && dialog.removePrivilegeButton.isEnabled()) {
		dialog.removePrivileges();
	} else if ((event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) && dialog.editPrivilegeButton.isEnabled()) {
		dialog.editPrivilege();
	}
}
}
