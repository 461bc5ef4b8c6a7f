/*
 * Selection listener for ResultsPanel's "Copy Selected Items To Clipboard" item; selecting it
 * calls setReadOnly(false) on the panel and ignores the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy selected items to clipboard action
 */
class CopySelectedItemsListener2 extends SelectionAdapter {

	final ResultsPanel owner;

	CopySelectedItemsListener2(ResultsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.setReadOnly(false);
	}

}
