/*
 * On selection, calls ensureVisible on the DocumentResultsPanel passed in at construction; it does
 * nothing else.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyDocumentSelectionAdapter extends SelectionAdapter {
	final DocumentResultsPanel panel;

	CopyDocumentSelectionAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		panel.ensureVisible();
	}
}
