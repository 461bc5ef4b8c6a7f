package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Delete document event listener. Will delegate to the owner's deleteDocument().
 */
class RemoveDocumentListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	RemoveDocumentListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Delete logic lives in the owner; the event itself is not inspected.
		owner.deleteDocument();
	}

}
