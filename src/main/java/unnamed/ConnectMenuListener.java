/*
 * Context-menu handler for the Connect item; each selection calls the dialog's connect method on
 * the current row.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectMenuListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	ConnectMenuListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected (SelectionEvent event) {
		dialog.connect();
	}
}
