package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Move document event listener, delegates to the owner's onDocumentMoved().
 */
class AddDocumentListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	AddDocumentListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Move logic lives in the owner; the event itself is not inspected.
		owner.onDocumentMoved();
	}

}
