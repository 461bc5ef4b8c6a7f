package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Closes the owner's connection.
 */
class DisconnectSelectionListener extends SelectionAdapter {
	DisconnectSelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.connection.disconnect();
	}

	final MainWindow owner;
}
