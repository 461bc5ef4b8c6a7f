/*
 * Forwards each selection to the owner's navigator copy call and adds no logic of its own.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopySelectionListener extends SelectionAdapter {
	CopySelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.navigator.copy();
	}

	final MainWindow owner;
}
