package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.openStatsFromTree on the owning panel.
 */
class ExpandAllSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	ExpandAllSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.openStatsFromTree();
	}
}
