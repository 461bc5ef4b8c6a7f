package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.pasteDocuments on the owning panel.
 */
class CollapseSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	CollapseSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.pasteDocuments();
	}
}
