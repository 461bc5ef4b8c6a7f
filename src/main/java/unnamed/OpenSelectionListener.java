/*
 * Selection handler whose only action is calling copyItemToClipboard() on the owning
 * ExplorerTreeView, ignoring the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	OpenSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.copyItemToClipboard();
	}
}
