package unnamed;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Updates the context menu for the users list table appropriately.
 */
class GrantMenuBuilder extends MenuAdapter {
	final UserPermissionsPanel panel;
	final Menu menu;

	/**
	 * Constructor. Stores the associated panel.
	 *
	 * @param panel the panel containing the context menu that now needs to be updated.
	 * @param menu the menu to construct.
	 */
	GrantMenuBuilder(final UserPermissionsPanel panel, final Menu menu) {
		this.panel = panel;
		this.menu = menu;
	}

	/**
	 * @see org.eclipse.swt.events.MenuAdapter#menuShown(org.eclipse.swt.events.MenuEvent)
	 */
	public void menuShown(final MenuEvent event) {
		// Old items are disposed so each showing rebuilds the menu from the current permissions.
		for (final MenuItem item : menu.getItems()) {
			item.dispose();
		}
		
		// Every key read below must be present. get returns null for a missing key, and unboxing
		// it throws NullPointerException.
		final Map<String, Boolean> permissions = panel.computePermissions();

		final AcceleratorMenuItem editItem = new AcceleratorMenuItem(menu, SWT.NONE);
		editItem.setText("Edit..."); //$NON-NLS-1$
		editItem.setAccelerator(SWT.CR);
		editItem.setEnabled(permissions.get("allow_edit")); //$NON-NLS-1$
		editItem.addSelectionListener(new EditGrantListener(this));

		final AcceleratorMenuItem dropItem = new AcceleratorMenuItem(menu, SWT.NONE);
		dropItem.setText("Drop"); //$NON-NLS-1$
		// Drop and Revoke both show DEL. GrantKeyListener picks Drop when both are allowed.
		dropItem.setAccelerator(SWT.DEL);
		dropItem.setEnabled(permissions.get("allow_drop")); //$NON-NLS-1$
		dropItem.addSelectionListener(new DropGrantListener(this));

		final AcceleratorMenuItem grantItem = new AcceleratorMenuItem(menu, SWT.NONE);
		grantItem.setText("Grant Roles..."); //$NON-NLS-1$
		grantItem.setEnabled(permissions.get("allow_grant")); //$NON-NLS-1$
		grantItem.addSelectionListener(new GrantRolesListener(this));

		final AcceleratorMenuItem revokeItem = new AcceleratorMenuItem(menu, SWT.NONE);
		revokeItem.setText("Revoke Role"); //$NON-NLS-1$
		revokeItem.setEnabled(permissions.get("allow_revoke")); //$NON-NLS-1$
		revokeItem.setAccelerator(SWT.DEL);
		revokeItem.addSelectionListener(new RevokeRoleListener(this));

		// Refresh is always enabled, whatever the permissions.
		final AcceleratorMenuItem refreshItem = new AcceleratorMenuItem(menu, SWT.NONE);
		refreshItem.setText("Refresh"); //$NON-NLS-1$
		refreshItem.addSelectionListener(new RefreshListener5(this));
	}
}
