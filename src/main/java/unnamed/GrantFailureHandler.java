/*
 * Reports a failed role grant unless the panel is disposed. It refreshes the tree and shows an
 * error with the name of the user from the result's second element, or an empty name when that is
 * null, and the message from the third.
 */
package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

class GrantFailureHandler implements Function<Triple, Void> {
	final UserPermissionsPanel panel;



	GrantFailureHandler(UserPermissionsPanel aThat) {
		panel = aThat;
	}


		
	public Void handleGrantFailure(Triple data) {
		if (panel.isDisposed()) {
			return null;
		}
		panel.userViewer.refresh(true);

		String userName = "";
		if (data.second != null) {
			userName = ((User) data.second).getName();
		}
		
		MessageDialog.openError(panel.getShell(), "Grant Roles",
				"Failed to grant roles to user " 
						+ userName + ":\n\n"
						+ (String) data.third);

		return null;
	}



	@Override
	public Void apply(Triple aArg0) {
		return handleGrantFailure(aArg0);
	}
}
