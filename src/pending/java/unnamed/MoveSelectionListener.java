package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.openServerInfo on the owning panel.
 */
class MoveSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	MoveSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.openServerInfo();
	}
}
