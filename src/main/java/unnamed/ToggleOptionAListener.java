/*
 * Copies the unique checkbox state into the index model each time the box is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleOptionAListener extends SelectionAdapter {

	final IndexEditor panel;

	ToggleOptionAListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
		panel.indexModel.setUnique( panel.uniqueButton.getSelection());
	}
}
