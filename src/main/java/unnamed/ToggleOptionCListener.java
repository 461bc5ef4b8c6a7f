/*
 * Copies the drop-duplicates checkbox state into the index model each time the box is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleOptionCListener extends SelectionAdapter {

	final IndexEditor panel;

	ToggleOptionCListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
		panel.indexModel.setDropDups( panel.dropDuplicatesButton.getSelection());
	}
}
