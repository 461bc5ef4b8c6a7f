/*
 * Selection handler whose only action is calling showStatistics() on the owning ExplorerTreeView,
 * without inspecting the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	CloseSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.showStatistics();
	}
}
