package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * On text selection event listener. Will delegate to the owner's onTextSelectionChanged().
 */
class EditJsonListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	EditJsonListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Forwards text selection changes to the owner; the event is not inspected.
		owner.onTextSelectionChanged();
	}

}
