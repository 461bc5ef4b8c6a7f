package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.openIndexProperties on the owning panel.
 */
class DeleteSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	DeleteSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.openIndexProperties();
	}
}
