/*
 * On selection, asks the owner's navigator to open the database and ignores the event details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllListener extends SelectionAdapter {
	SelectAllListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.navigator.openDatabase();
	}

	final MainWindow owner;
}
