/*
 * Selection handler that calls owner.navigateBack() and then owner.removeSelectedFiles(), in that
 * order, on every selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectSelectionListener2 extends SelectionAdapter {

	final GridFsBrowser owner;
	
	ConnectSelectionListener2(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		owner.removeSelectedFiles();
	}
}
