/*
 * Shows the message from a failed user load in an error dialog titled Users, unless the panel has
 * been disposed by the time the failure is delivered.
 */
package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class LoadFailureHandler implements Function<String, Void> {
	final UserPermissionsPanel panel;



	LoadFailureHandler(UserPermissionsPanel aThat) {
		panel = aThat;
	}


		
	public Void handleLoadError(String message) {
		if (panel.isDisposed()) {
			return null;
		}
		MessageDialog.openError(panel.getShell(), "Users", 
				"Could not read users from database:\n" + message);
		return null;
	}



	@Override
	public Void apply(String aArg0) {
		return handleLoadError(aArg0);
	}
}
