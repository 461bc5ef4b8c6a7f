package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Remove field or element event listener. Will delegate to the owner's onNodeRenamed()
 */
class RemoveElementListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	RemoveElementListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Same owner method as RenameFieldListener; the event is not inspected.
		owner.onNodeRenamed();
	}

}
