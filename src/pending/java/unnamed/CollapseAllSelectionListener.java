package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.pasteDocuments on the owning panel.
 */
class CollapseAllSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	CollapseAllSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.pasteDocuments();
	}
}
