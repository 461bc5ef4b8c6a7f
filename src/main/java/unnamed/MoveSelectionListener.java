package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.openServerInfo on the owning panel.
 */
class MoveSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	MoveSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.openServerInfo();
	}
}
