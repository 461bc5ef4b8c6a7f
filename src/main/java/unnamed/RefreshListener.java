/*
 * Selection handler for a refresh command that targets whichever part of the window is active. It
 * refreshes the navigator when the navigator tree has focus. Otherwise it refreshes the first
 * selected tab found among five tab kinds.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener extends SelectionAdapter {
    final MainWindow owner;

    RefreshListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        // Focus is checked before any tab, so with the navigator tree focused, the navigator is
        // refreshed even when a tab is also selected.
        if (owner.navigator.getTree().isFocusControl()) {
            owner.refreshNavigator();
        }
        else {
            final DocumentPanel collectionTab = owner.selectedCollectionTab();
            final GridFsBrowser filesTab = owner.selectedGridFsTab();
            final BasePanel statsTab = owner.selectedStatsTab();
            final UserPermissionsPanel userTab = owner.selectedUsersTab();
            final RoleManagerPanel roleTab = owner.selectedRolesTab();
            // Only one branch runs, in this order: collection, GridFS, stats, users, roles. For a
            // GridFS tab the action is clearSelection, not refresh. If no tab matches, nothing
            // happens.
            if (collectionTab != null) {
                collectionTab.refresh();
            }
            else if (filesTab != null) {
                filesTab.clearSelection();
            }
            else if (statsTab != null) {
                statsTab.refresh();
            }
            else if (userTab != null) {
                userTab.refresh();
            }
            else if (roleTab != null) {
                roleTab.refresh();
            }
        }
    }
}
