/*
 * Forwards each selection to the owner's openUsersView call and ignores the event itself.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetViewListener2 extends SelectionAdapter {
	ResetViewListener2(MainWindow owner) { 
		this.owner = owner; 
	}
	
	public void widgetSelected(SelectionEvent se) {
		owner.openUsersView();
	}
	
	final MainWindow owner;
}
