package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.pasteDocuments on the owning panel.
 */
class CollapseAllSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	CollapseAllSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.pasteDocuments();
	}
}
