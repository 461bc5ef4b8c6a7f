/*
 * Selection handler that calls owner.navigateBack() and then owner.clearSelection(), in that
 * order, on every selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshSelectionListener2 extends SelectionAdapter {

	final GridFsBrowser owner;
	
	RefreshSelectionListener2(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		owner.clearSelection();
	}
}
