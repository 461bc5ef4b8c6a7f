/*
 * Moves keyboard focus into the value editor of an EditValueDialog each time its shell is
 * activated, doing nothing while no editor exists yet.
 */
package unnamed;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * handle activation event
 *
 */
class EditValueShellListener extends ShellAdapter {
	final EditValueDialog dialog;

	/**
	 * @param editValueDialog
	 */
	EditValueShellListener(EditValueDialog editValueDialog) {
		dialog = editValueDialog;
	}

	@Override
	public void shellActivated(ShellEvent e) {
		super.shellActivated(e);
		
		if (null != dialog.valueEditor) {
		
			dialog.valueEditor.setFocus();
		}
	}
}
