/*
 * Selection listener that ignores the event details and asks the owning ResultsView to make itself
 * visible through ensureVisible().
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copy current document to clipboard action
 */
class CopyDocumentActionListener extends SelectionAdapter {

	final ResultsView owner;

	CopyDocumentActionListener(ResultsView owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.ensureVisible();
	}

}
