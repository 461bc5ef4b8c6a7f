/*
 * Selection handler whose only action is calling markDatabaseForCopy() on the owning
 * ExplorerTreeView.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllSelectionListener extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	SelectAllSelectionListener(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.markDatabaseForCopy();
	}
}
