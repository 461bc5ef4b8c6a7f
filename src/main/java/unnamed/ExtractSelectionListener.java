package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.openDocumentView on the owning panel.
 */
class ExtractSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	ExtractSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.openDocumentView();
	}
}
