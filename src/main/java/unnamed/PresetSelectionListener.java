/*
 * On each selection in the preset combo, reloads the query editor by calling the dialog's
 * applyPresetQuery.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PresetSelectionListener extends SelectionAdapter {

	final UpdateDocumentDialog dialog;

	PresetSelectionListener(UpdateDocumentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.applyPresetQuery();
	}
}
