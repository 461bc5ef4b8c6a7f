package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.openStatsFromTree on the owning panel.
 */
class ExpandSelectionListener2 extends SelectionAdapter {

	final DataPanel owner;
	
	ExpandSelectionListener2(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.openStatsFromTree();
	}
}
