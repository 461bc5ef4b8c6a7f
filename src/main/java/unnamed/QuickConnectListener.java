/*
 * Toolbar handler for the Quick Connect item; it asks the controller to create a dialog parented
 * on this dialog's shell.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class QuickConnectListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	QuickConnectListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected(SelectionEvent event)
	{
		dialog.manager.createDialog(dialog.getShell());			

	}
}
