/*
 * Toolbar handler for the Edit item; each click calls the dialog's edit method on the current
 * table selection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditToolListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	EditToolListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void widgetSelected(SelectionEvent event)
	{
		dialog.edit();
	}
}
