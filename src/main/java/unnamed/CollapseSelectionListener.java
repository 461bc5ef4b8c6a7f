package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.pasteDocuments on the owning panel.
 */
class CollapseSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	CollapseSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.pasteDocuments();
	}
}
