/*
 * Any edit to the query text clears the scope combo's selection, so the combo stops showing a
 * predefined choice once the text changes.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class QueryTextModifyListener implements ModifyListener {
	final RemoveDocumentsDialog dialog;
	QueryTextModifyListener(RemoveDocumentsDialog outer) {
		dialog = outer;
	}

	@Override
	public void modifyText(ModifyEvent arg0) {
		if (dialog.scopeCombo.getSelectionIndex() != -1) {
			dialog.scopeCombo.deselectAll();
		}
	}
}
