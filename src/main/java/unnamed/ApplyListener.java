/*
 * Selecting the control makes the editor load its index definition; no other state is touched.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyListener extends SelectionAdapter {

	final IndexEditor panel;

	ApplyListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
		panel.loadIndexDefinition();
	}
}
