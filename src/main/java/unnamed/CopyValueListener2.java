/*
 * Selection listener for ResultsPanel's "Copy Value To Clipboard" item; selecting it calls
 * setReadOnly(true) on the panel and ignores the event.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy field value to clipboard action
 */
class CopyValueListener2 extends SelectionAdapter {

	final ResultsPanel owner;

	CopyValueListener2(ResultsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.setReadOnly(true);
	}

}
