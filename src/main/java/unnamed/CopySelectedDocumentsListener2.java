/*
 * Selection listener for ResultsPanel's "Copy Selected Documents To Clipboard" item; selecting it
 * calls the panel's ensureVisible() and ignores the event details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy selected documents to clipboard action
 */
class CopySelectedDocumentsListener2 extends SelectionAdapter {

	final ResultsPanel owner;

	CopySelectedDocumentsListener2(ResultsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.ensureVisible();
	}

}
