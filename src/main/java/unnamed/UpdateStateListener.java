package unnamed;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Updates the enabled state of the buttons after a new item in the user list has been selected.
 */
class UpdateStateListener implements ISelectionChangedListener {
	final UserPermissionsPanel panel;
	
	UpdateStateListener(final UserPermissionsPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged(final SelectionChangedEvent event) {
		// The event itself is ignored. The panel recomputes its button state on every selection
		// change.
		panel.updateButtons();
	}
}
