/*
 * Reaches the editor through the weights-table menu listener that created it and calls
 * removeWeight.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveFieldListener3 extends SelectionAdapter {

	final FieldTableMenuListener menuListener;

	RemoveFieldListener3( FieldTableMenuListener menuListener ) {
		this.menuListener = menuListener;
	}
	
	public void widgetSelected( SelectionEvent event ) {
		menuListener.panel.removeWeight();
	}
}
