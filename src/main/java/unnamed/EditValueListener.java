package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Edit element event adapter, triggers edit of current selection
 */
class EditValueListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	EditValueListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// All editing logic lives in the owner; this adapter only forwards the event.
		owner.editSelection();
	}

}
