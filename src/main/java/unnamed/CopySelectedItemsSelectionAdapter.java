/*
 * Selection listener that calls setReadOnly(false) on the DocumentResultsPanel it was constructed
 * with, ignoring the event's contents.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopySelectedItemsSelectionAdapter extends SelectionAdapter {
	final DocumentResultsPanel panel;

	CopySelectedItemsSelectionAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		panel.setReadOnly(false);
	}
}
