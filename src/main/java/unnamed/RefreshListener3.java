/*
 * Selecting the control calls the editor's removeWeight; it refreshes nothing itself.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshListener3 extends SelectionAdapter {

	final IndexEditor panel;

	RefreshListener3( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void widgetSelected( SelectionEvent e ) {
   		panel.removeWeight();
	}
}
