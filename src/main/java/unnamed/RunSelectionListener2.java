/*
 * Selection handler that calls owner.navigateBack() and then owner.addFiles(), in that order, on
 * every selection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunSelectionListener2 extends SelectionAdapter {

	final GridFsBrowser owner;
	
	RunSelectionListener2(GridFsBrowser owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.navigateBack();
		owner.addFiles();
	}
}
