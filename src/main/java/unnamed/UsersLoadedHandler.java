/*
 * Takes a freshly loaded user list: it enables again the tree and the buttons that refresh
 * disabled, swaps the list in as the panel's model, and then rebuilds the role filter and the tree
 * input.
 */
package unnamed;

import com.google.common.base.Function;

class UsersLoadedHandler implements Function<UserList, Void> {
	final UserPermissionsPanel panel;



	UsersLoadedHandler(UserPermissionsPanel aThat) {
		panel = aThat;
	}


		
	public Void handleLoaded(UserList users) {
		panel.userTree.setEnabled(true);
		panel.addButton.setEnabled(true);
		panel.editButton.setEnabled(true);
		panel.dropButton.setEnabled(true);
		panel.userModel = users;
		// reloadUsers ends with updateButtons, so Edit and Drop end up enabled only as far as the
		// selection allows.
		panel.updateRoleFilter();
		panel.reloadUsers();
		return null;
	}



	@Override
	public Void apply(UserList aArg0) {
		return handleLoaded(aArg0);
	}
}
