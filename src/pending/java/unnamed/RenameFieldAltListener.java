package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Rename field event listener. Will delegate to the owner's onNodeRenamed()
 */
class RenameFieldAltListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	RenameFieldAltListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Same owner method as RenameFieldListener; the event is not inspected.
		owner.onNodeRenamed();
	}

}
