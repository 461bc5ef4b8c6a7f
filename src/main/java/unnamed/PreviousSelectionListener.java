/*
 * Selection handler that calls owner.navigateBack() and then owner.findFiles(-1), in that order,
 * on every selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PreviousSelectionListener extends SelectionAdapter {

	final GridFsBrowser owner;
	
	PreviousSelectionListener(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		owner.findFiles(-1);
	}
}
