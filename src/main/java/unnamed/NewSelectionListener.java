/*
 * Selection handler whose only action is calling showStatistics() on the owning ExplorerTreeView.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NewSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	NewSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.showStatistics();
	}
}
