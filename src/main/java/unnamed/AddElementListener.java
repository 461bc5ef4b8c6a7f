package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Add element/field event listener. Will delegate to the owner's addElementOrField().
 */
class AddElementListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	AddElementListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Adding logic lives in the owner; the event itself is not inspected.
		owner.addElementOrField();
	}

}
