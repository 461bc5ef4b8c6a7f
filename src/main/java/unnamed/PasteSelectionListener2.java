/*
 * Selection handler whose only action is calling paste() on the owning ExplorerTreeView, ignoring
 * event details.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PasteSelectionListener2 extends SelectionAdapter {

	final ExplorerTreeView owner;
	
	PasteSelectionListener2(ExplorerTreeView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.paste();
	}
}
