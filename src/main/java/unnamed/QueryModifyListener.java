/*
 * Clears the preset combo's selection whenever the query editor's text changes, so the combo no
 * longer shows a preset.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class QueryModifyListener implements ModifyListener {

	
	final UpdateDocumentDialog dialog;

	QueryModifyListener(UpdateDocumentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (dialog.presetCombo.getSelectionIndex() != -1) {
			dialog.presetCombo.deselectAll();
		}
	}
}
