package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection handler that forwards to explorerView.copyFields on the owning panel.
 */
class ExportSelectionListener extends SelectionAdapter {

	final DataPanel owner;
	
	ExportSelectionListener(DataPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.explorerView.copyFields();
	}
}
