/*
 * On selection, asks the owner's navigator to clear its selection and ignores the event details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearSelectionListener extends SelectionAdapter {
	ClearSelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.navigator.clearSelection();
	}

	final MainWindow owner;
}
