package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.openServerStatus on the owning panel.
 */
class RenameSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	RenameSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.openServerStatus();
	}
}
