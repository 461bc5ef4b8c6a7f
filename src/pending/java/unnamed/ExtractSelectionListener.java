package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.openDocumentView on the owning panel.
 */
class ExtractSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	ExtractSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.openDocumentView();
	}
}
