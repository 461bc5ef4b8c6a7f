/*
 * Calls the IndexEditor's flushDatabase each time the watched control gains focus.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class EditorFocusListener extends FocusAdapter {

	final IndexEditor panel;

	EditorFocusListener (IndexEditor panel)
	{
		this.panel = panel;
	}

	@Override
	public void focusGained (FocusEvent fe)
	{
		panel.flushDatabase ();
	}
}
