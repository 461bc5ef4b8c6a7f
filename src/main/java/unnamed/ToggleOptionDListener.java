/*
 * Copies the background checkbox state into the index model each time the box is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleOptionDListener extends SelectionAdapter {			

	final IndexEditor panel;

	ToggleOptionDListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
		panel.indexModel.setBackground( panel.backgroundButton.getSelection());
	}
}
