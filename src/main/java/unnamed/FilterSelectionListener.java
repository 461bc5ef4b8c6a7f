/*
 * Selection handler that calls owner.navigateBack() and then owner.editMetaData(), in that order,
 * on every selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FilterSelectionListener extends SelectionAdapter {

	final GridFsBrowser owner;
	
	FilterSelectionListener(GridFsBrowser owner) {
		this.owner = owner; 
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {
		owner.navigateBack();
		owner.editMetaData();
	}
}
