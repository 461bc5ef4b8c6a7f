/*
 * When the scope combo's selection changes, has the RemoveDocumentsDialog copy the matching
 * predefined query into its editor.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PredefinedQuerySelectionAdapter extends SelectionAdapter{
	final RemoveDocumentsDialog dialog;
	PredefinedQuerySelectionAdapter(RemoveDocumentsDialog outer) {
		dialog = outer;
	}

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		dialog.applyPredefinedQuery();
	}
}
