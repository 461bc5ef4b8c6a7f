/*
 * Toolbar handler for the Delete item; each click calls the dialog's delete method, which confirms
 * before removing the selected row.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteToolListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	DeleteToolListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}	
	
	public void widgetSelected(SelectionEvent event)
	{			
		dialog.delete();	
	}
}
