/*
 * Keeps the grantee Remove and Open buttons in step with the table by calling updateGranteeButtons
 * on every viewer selection change.
 */
package unnamed;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class GranteeSelectionListener implements ISelectionChangedListener {
		final RoleEditDialog dialog;

		GranteeSelectionListener(RoleEditDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			
			dialog.updateGranteeButtons();
		}
}
