/*
 * Guava Function that, once handed a users list, updates the panel's role filter and then reloads
 * its users; apply only casts the input and delegates.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

/**
 * Performs update actions after the users have been refreshed.
 */
class RefreshCallback implements Function {
	final UserPermissionsPanel panel;
	
	RefreshCallback(final UserPermissionsPanel panel) {
		this.panel = panel;
	}
	
	public Void handleRefresh(List users) {
		// A disposed panel is skipped, so the callback never calls into widgets that SWT has
		// already released.
		if (panel.isDisposed()) {
			return null;
		}
		panel.updateRoleFilter();
		panel.reloadUsers();
		
		return null;
	}

	/**
	 * @see com.google.common.base.Function#apply(java.lang.Object)
	 */
	@Override
	public Object apply(Object input) {
		return handleRefresh((List) input);
	}
}
