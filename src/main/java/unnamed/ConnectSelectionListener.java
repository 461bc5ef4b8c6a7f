/*
 * Starts a connection through the owner's connection object each time the attached widget is
 * selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectSelectionListener extends SelectionAdapter {
	ConnectSelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.connection.connect();
	}
	
	final MainWindow owner;
}
