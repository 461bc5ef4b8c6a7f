/*
 * Applies a successful drop to the panel: each dropped user leaves the model, the tree refreshes,
 * and the role filter and tree input are rebuilt. Nothing happens once the panel is disposed.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class DropSuccessHandler implements Function<List, Void> {
	final UserPermissionsPanel panel;



	DropSuccessHandler(UserPermissionsPanel aThat) {
		panel = aThat;
	}


		
	public Void handleDropped(List droppedUsers) {
		if (panel.isDisposed()) {
			return null;
		}
		for (User u : (List<User>) droppedUsers) {
			panel.userModel.removeUser(u);
		}
		panel.userViewer.refresh(true);
		panel.updateRoleFilter();
		panel.reloadUsers();
		return null;
	}



	@Override
	public Void apply(List aArg0) {
		return handleDropped(aArg0);
	}
}
