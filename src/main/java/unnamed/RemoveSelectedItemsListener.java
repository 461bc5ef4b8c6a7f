package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Delete element/field event listener. Will delegate to the owner's deleteSelection().
 */
class RemoveSelectedItemsListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	RemoveSelectedItemsListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Deletes the selected element or field via the owner; the event is not inspected.
		owner.deleteSelection();
	}

}
