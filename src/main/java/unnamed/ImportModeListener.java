/*
 * Copies the index chosen in the collections dialog's mode combo into its importMode field.
 * Indexes 0 to 5 must follow the order in which createDialogArea adds the combo entries.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class ImportModeListener extends SelectionAdapter {
	
	final Combo modeCombo;
	final ImportCollectionsDialog dialog;
	
	ImportModeListener(ImportCollectionsDialog dialog, Combo modeCombo) {
		this.dialog = dialog; 
		this.modeCombo = modeCombo; 
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// An index outside 0 to 5, such as -1 when nothing is selected, leaves importMode
		// unchanged.
		switch (modeCombo.getSelectionIndex()) {
			case 0: 
				dialog.importMode = DocumentCopyMode.OVERWRITE_EXISTING; 
				break;
			case 1: 
				dialog.importMode = DocumentCopyMode.ALWAYS_INSERT_WITH_NEW_ID; 
				break;
			case 2: 
				dialog.importMode = DocumentCopyMode.INSERT_WITH_NEW_ID; 
				break;
			case 3: 
				dialog.importMode = DocumentCopyMode.SKIP; 
				break;
			case 4: 
				dialog.importMode = DocumentCopyMode.ABORT; 
				break;
			case 5:
				dialog.importMode = DocumentCopyMode.DROP_EXISTING_COLLECTION;
				break;
		}
	}
}
