/*
 * Gaining focus on a column control makes the editor call flushDatabase.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ColumnFocusListener extends FocusAdapter {

	final IndexEditor panel;

	ColumnFocusListener( IndexEditor panel ) {
		this.panel = panel;			
	}
	
	public void focusGained( FocusEvent event ) {
		panel.flushDatabase();	
	}
}
