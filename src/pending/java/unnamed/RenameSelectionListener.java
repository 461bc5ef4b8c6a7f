package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.openServerStatus on the owning panel.
 */
class RenameSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	RenameSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.openServerStatus();
	}
}
