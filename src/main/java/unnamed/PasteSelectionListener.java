/*
 * On selection, forwards a paste request to the owner's navigator without any checks of its own.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PasteSelectionListener extends SelectionAdapter {
	PasteSelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.navigator.paste();
	}

	final MainWindow owner;
}
