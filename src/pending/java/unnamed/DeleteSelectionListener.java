package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.openIndexProperties on the owning panel.
 */
class DeleteSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	DeleteSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.openIndexProperties();
	}
}
