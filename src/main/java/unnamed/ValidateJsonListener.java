/*
 * Runs the editor's JSON check and sends focus to the first part that failed, or confirms success.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValidateJsonListener extends SelectionAdapter {

	final IndexEditor panel;

	ValidateJsonListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
     	Tuple pair = panel.validateJson();
     	// A null first value means the fields JSON failed. It is tested first, so when both fail
     	// the fields text gets focus.
     	if( pair.first == null ) {
     		panel.fieldsJsonText.setFocus();
     	} else if( pair.second == null ) {
     		panel.optionsJsonText.setFocus();
     	} else {
		  	// The dialog appears only when neither value is null.
		  	MessageDialog.openInformation( panel.getShell(), "JSON Validation", "JSON OK!" );
     	}
	}
}
