/*
 * On selection, asks the owner's navigator to mark the database for copying; the listener adds no
 * logic of its own.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CutSelectionListener extends SelectionAdapter {
	CutSelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.navigator.markDatabaseForCopy();
	}

	final MainWindow owner;
}
