/*
 * Reacts to a failed user drop by removing the users in the result's first element from the
 * panel's model, then showing an error built from the user in the second element and the message
 * in the third. It then rebuilds the filter and the tree input, and does nothing once the panel is
 * disposed.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

class DropFailureHandler implements Function<Triple, Void> {
	final UserPermissionsPanel panel;



	DropFailureHandler(UserPermissionsPanel aThat) {
		panel = aThat;
	}


		
	public Void handleDropFailure(Triple data) {
		if (panel.isDisposed()) {
			return null;
		}
		for (User u : (List<User>) data.first) {
			panel.userModel.removeUser(u);
		}
		panel.userViewer.refresh(true);

		String userName = "";
		if (data.second != null) {
			userName = ((User) data.second).getName();
		}
		MessageDialog.openError(panel.getShell(), "Drop Users", 
			"Failed to drop user \"" + userName + "\".\n\n" + 
			(String) data.third);

		panel.updateRoleFilter();
		panel.reloadUsers();
		return null;
	}



	@Override
	public Void apply(Triple aArg0) {
		return handleDropFailure(aArg0);
	}
}
