/*
 * Moves keyboard focus into the value editor of an AddValueDialog each time its shell is
 * activated, doing nothing while no editor exists yet.
 */
package unnamed;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * set focus to value editor on activation
 *
 */
class AddValueShellListener extends ShellAdapter {
	final AddValueDialog dialog;

	/**
	 * @param addValueDialog
	 */
	AddValueShellListener(AddValueDialog addValueDialog) {
		dialog = addValueDialog;
	}

	@Override
	public void shellActivated(ShellEvent e) {
		super.shellActivated(e);
		
		if (null != dialog.valueEditor) {
		
			dialog.valueEditor.setFocus();
		}
		
	}
}
