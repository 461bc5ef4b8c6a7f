package unnamed;

import com.google.common.base.Function;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Refreshes the panel and reports a failure to revoke roles from a user.
 */
class RevokeRolesCallback implements Function {
	final UserPermissionsPanel panel;

	/**
	 * Constructor. Stores the associated panel.
	 *
	 * @param panel the panel showing the users that now needs to be updated.
	 */
	RevokeRolesCallback(final UserPermissionsPanel panel) {
		this.panel = panel;
	}

	public Void handleRevokeResult(final Triple revokeResult) {
		if (panel.isDisposed()) {
			return null;
		}
		
		// The list is refreshed before the modal error opens, so the current state is visible
		// behind it.
		panel.updateRoleFilter();
		panel.reloadUsers();
		
		// If second is null, the message is still shown, just without a user name.
		final String userName = (null != revokeResult.second ? ((User) revokeResult.second).getName() : ""); //$NON-NLS-1$
		MessageDialog.openError(panel.getShell(), "Revoke Roles", "Failed to revoke roles from user " + userName + ":\n\n" + revokeResult.third);
		return null;
	}

	/**
	 * @see com.google.common.base.Function#apply(java.lang.Object)
	 */
	@Override
	public Object apply(Object input) {
		return handleRevokeResult((Triple) input);
	}
}
