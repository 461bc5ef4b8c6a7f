package unnamed;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Set focus to the value editor when dialog is activated
 *
 */
class AddElementShellListener extends ShellAdapter  {
	final AddElementDialog dialog;

	/**
	 * @param addElementDialog
	 */
	AddElementShellListener(AddElementDialog addElementDialog) {
		dialog = addElementDialog;
	}

	@Override
	public void shellActivated(ShellEvent e) {
		super.shellActivated(e);
		
		// valueEditor is null until the value row exists; focus is only moved if it does.
		if (null != dialog.valueEditor) {
			
			dialog.valueEditor.setFocus();
		}
	}
}
