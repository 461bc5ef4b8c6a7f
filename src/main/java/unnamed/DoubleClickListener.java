/*
 * Turns a double click in the table into a drill-in on the table view, passing true when Shift is
 * held during the click.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickListener extends MouseAdapter {
	final TableBrowser tableView;

	DoubleClickListener(final TableBrowser tableView) {
		super();
		this.tableView = tableView;
	}

	public void mouseDoubleClick(final MouseEvent me) {
		super.mouseDoubleClick(me);
		tableView.drillInto((me.stateMask & SWT.SHIFT) > 0);
	}
}
