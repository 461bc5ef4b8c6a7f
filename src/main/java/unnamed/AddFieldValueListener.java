package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Expand node event listener, delegates to the owner's onNodeExpanded().
 */
class AddFieldValueListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	AddFieldValueListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Expand logic lives in the owner; the event itself is not inspected.
		owner.onNodeExpanded();
	}

}
