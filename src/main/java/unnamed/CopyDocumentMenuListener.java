/*
 * Selection listener for ResultsPanel's "Copy Document To Clipboard" menu item; on selection it
 * calls the panel's ensureVisible().
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy current document to clipboard action
 */
class CopyDocumentMenuListener extends SelectionAdapter {

	final ResultsPanel owner;

	CopyDocumentMenuListener(ResultsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.ensureVisible();
	}

}
