/*
 * Selection handler that calls owner.navigateBack() and then owner.viewSelectedFile(), in that
 * order, on every selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplySelectionListener extends SelectionAdapter {

	final GridFsBrowser owner;
	
	ApplySelectionListener(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		owner.viewSelectedFile();
	}
}
