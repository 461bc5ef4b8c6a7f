package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Rename field event listener, delegates to the owner's onNodeRenamed()
 */
class RenameFieldListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	RenameFieldListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Rename logic lives in the owner; the event itself is not inspected.
		owner.onNodeRenamed();
	}

}
