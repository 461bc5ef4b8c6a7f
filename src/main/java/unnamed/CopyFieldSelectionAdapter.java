/*
 * On selection, calls setReadOnly(false) on the DocumentResultsPanel it was constructed with;
 * nothing else happens.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyFieldSelectionAdapter extends SelectionAdapter {
	final DocumentResultsPanel panel;

	CopyFieldSelectionAdapter(DocumentResultsPanel outer) {
		panel = outer;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		panel.setReadOnly(false);
	}
}
