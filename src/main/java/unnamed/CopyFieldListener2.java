/*
 * Selection listener for ResultsPanel's "Copy Field To Clipboard" menu item; on selection it calls
 * setReadOnly(false) on the panel.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy field to clipboard action
 */
class CopyFieldListener2 extends SelectionAdapter {

	final ResultsPanel owner;

	CopyFieldListener2(ResultsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.setReadOnly(false);
	}

}
