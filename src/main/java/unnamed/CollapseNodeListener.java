package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Collapse node event listener, delegates to the owner's onNodeCollapsed()
 */
class CollapseNodeListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	CollapseNodeListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		// Collapse logic lives in the owner; the event itself is not inspected.
		owner.onNodeCollapsed();
	}

}
