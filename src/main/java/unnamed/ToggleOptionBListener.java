/*
 * Copies the sparse checkbox state into the index model each time the box is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleOptionBListener extends SelectionAdapter {

	final IndexEditor panel;

	ToggleOptionBListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
		panel.indexModel.setSparse( panel.sparseButton.getSelection());
	}
}
