/*
 * Forwards each selection to the owner's openUsersFromTree call and passes no event data along.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshViewListener extends SelectionAdapter {
	RefreshViewListener(MainWindow owner) { 
		this.owner = owner; 
	}
	
	public void widgetSelected(SelectionEvent se) {
		owner.openUsersFromTree();
	}
	
	final MainWindow owner;
}
