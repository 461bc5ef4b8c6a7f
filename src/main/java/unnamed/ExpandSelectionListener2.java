package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to mainWindow.openStatsFromTree on the owning panel.
 */
class ExpandSelectionListener2 extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	ExpandSelectionListener2(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.mainWindow.openStatsFromTree();
	}
}
