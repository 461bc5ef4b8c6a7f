/*
 * After roles are granted, rebuilds the role filter and refreshes the tree, ignoring the list it
 * receives. Nothing happens once the panel is disposed.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class GrantSuccessHandler implements Function<List, Void> {
	final UserPermissionsPanel panel;



	GrantSuccessHandler(UserPermissionsPanel aThat) {
		panel = aThat;
	}


		
	public Void handleGranted(List users) {
		if (panel.isDisposed()) {
			return null;
		}
		panel.updateRoleFilter();
		panel.userViewer.refresh(true);
		return null;
	}



	@Override
	public Void apply(List aArg0) {
		return handleGranted(aArg0);
	}
}
