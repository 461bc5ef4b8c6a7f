package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.copyFields on the owning panel.
 */
class ExportSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	ExportSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.copyFields();
	}
}
