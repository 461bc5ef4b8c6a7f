/*
 * Reaches the editor through the fields-table menu listener that created it and calls
 * removeTextField.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveKeyListener extends SelectionAdapter {

	
	final KeyTableMenuListener menuListener;

	RemoveKeyListener( KeyTableMenuListener menuListener ) {
		this.menuListener = menuListener;
	}
	
	public void widgetSelected( SelectionEvent event ) {
		menuListener.panel.removeTextField();
	}
}
