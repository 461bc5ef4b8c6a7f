package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Reload view event listener, triggers the owner's onViewReloaded()
 */
class AddColumnListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	AddColumnListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Reload logic lives in the owner; the event itself is not inspected.
		owner.onViewReloaded();
	}

}
