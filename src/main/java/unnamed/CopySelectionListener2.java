/*
 * Selection handler whose only action is calling openDatabase() on the owning ExplorerTreeView,
 * ignoring the event's details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopySelectionListener2 extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	CopySelectionListener2(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.openDatabase();
	}
}
