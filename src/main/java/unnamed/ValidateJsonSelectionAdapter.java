/*
 * Runs the RemoveDocumentsDialog's validateQuery when the Validate JSON button is selected; the
 * outcome appears in a message box.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValidateJsonSelectionAdapter extends SelectionAdapter {
	final RemoveDocumentsDialog dialog;
	ValidateJsonSelectionAdapter(RemoveDocumentsDialog outer) {
		dialog = outer;
	}

	@Override
	public void widgetSelected(SelectionEvent arg0) {
		dialog.validateQuery();
	}
}
