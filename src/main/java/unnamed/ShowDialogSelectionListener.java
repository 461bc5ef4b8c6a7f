/*
 * Forwards each selection to the owner's openStatsFromTree call; the event object is never read.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowDialogSelectionListener extends SelectionAdapter {
	ShowDialogSelectionListener(MainWindow owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent se) {
		owner.openStatsFromTree();
	}
	
	final MainWindow owner;
}
