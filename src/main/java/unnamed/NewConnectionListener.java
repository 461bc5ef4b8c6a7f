/*
 * Toolbar handler for the New Connection item; each click calls disconnectAll on the dialog's
 * controller.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NewConnectionListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	NewConnectionListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void widgetSelected(SelectionEvent event)
	{
		dialog.manager.disconnectAll();
	}	
}
