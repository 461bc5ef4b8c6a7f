/*
 * Gaining focus on the name control makes the editor call flushDatabase.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class NameFocusListener extends FocusAdapter {

	final IndexEditor panel;

	NameFocusListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void focusGained( FocusEvent e ) {
		panel.flushDatabase();
	}
}
