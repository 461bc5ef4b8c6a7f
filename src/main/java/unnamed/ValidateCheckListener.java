/*
 * Keeps the collections dialog's validateJson flag equal to the checkbox state on each toggle; the
 * dialog exposes the flag through isValidateJson.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ValidateCheckListener extends SelectionAdapter {
	
	final Button validateButton;
	final ImportCollectionsDialog dialog;
	
	ValidateCheckListener(ImportCollectionsDialog dialog, Button validateButton) {
		this.dialog = dialog; 
		this.validateButton = validateButton; 
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.validateJson = validateButton.getSelection();
	}	
}
