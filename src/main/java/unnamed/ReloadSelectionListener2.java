/*
 * Selection handler that calls owner.navigateBack() and then owner.saveSelectedToDisk(), in that
 * order, on every selection event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionListener2 extends SelectionAdapter {

	final GridFsBrowser owner;
	
	ReloadSelectionListener2(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		owner.saveSelectedToDisk();
	}
}
