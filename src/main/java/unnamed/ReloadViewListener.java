/*
 * Forwards each selection to the owner's openRolesFromTree call and passes no event data along.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadViewListener extends SelectionAdapter {
	ReloadViewListener(MainWindow owner) { 
		this.owner = owner; 
	}
	
	public void widgetSelected(SelectionEvent se) {
		owner.openRolesFromTree();
	}
	
	final MainWindow owner;
}
