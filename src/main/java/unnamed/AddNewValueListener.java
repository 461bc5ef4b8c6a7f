package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Add new value event adapter. It will delegate to the owner's onViewOpened()
 */
class AddNewValueListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	AddNewValueListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Opening logic lives in the owner; the event itself is not inspected.
		owner.onViewOpened();
	}

}
