/*
 * Selection listener that calls ensureVisible on the DocumentResultsPanel it was constructed with,
 * ignoring the event's contents.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopySelectedDocumentsSelectionAdapter extends SelectionAdapter {
	final DocumentResultsPanel panel;

	CopySelectedDocumentsSelectionAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		panel.ensureVisible();
	}
}
