/*
 * Context-menu handler that forwards each selection to the owning dialog's cloneConnection method,
 * which acts on the selected row.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloneMenuListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	CloneMenuListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected (SelectionEvent event) {
		dialog.cloneConnection();
	}
}
