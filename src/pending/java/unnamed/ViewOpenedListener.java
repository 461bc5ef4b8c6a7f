package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * "View opened" event adapter. It will delegate to the owner's onViewOpened()
 */
class ViewOpenedListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	ViewOpenedListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Opening logic lives in the owner; the event itself is not inspected.
		owner.onViewOpened();
	}

}
