/*
 * Gaining focus on the value control makes the editor call flushDatabase.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ValueFocusListener extends FocusAdapter {

	final IndexEditor panel;
	
	ValueFocusListener( IndexEditor panel ) {
		this.panel = panel;
	}

	public void focusGained( FocusEvent event ) {
		panel.flushDatabase();
	}
}
