/*
 * A Guava Function that receives the users found by the grantee load: apply casts its argument to
 * a List, installs it as the dialog's grantees and viewer input, and re-enables the grantee
 * buttons.
 */
package unnamed;

import com.google.common.base.Function;

import java.util.List;

class UsersLoadedCallback2 implements Function {

		final RoleEditDialog dialog;

		UsersLoadedCallback2(RoleEditDialog dialog) {
			this.dialog = dialog;
		}

		
		public Void onUsersLoaded(List users) {
			// Skip if the dialog has already been disposed
			if (dialog.grantedToTab.isDisposed())
				return null;
			
			// The dialog's list is replaced, not merged.
			dialog.grantees = users;
			dialog.granteesViewer.setInput(dialog.grantees);
			
			dialog.setGranteeButtonsEnabled(true);
			
			return null;
		}
		public Object apply(Object arg0) {
			return onUsersLoaded((List)arg0);
		}
}
