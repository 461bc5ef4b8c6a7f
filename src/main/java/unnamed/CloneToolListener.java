/*
 * Toolbar handler that forwards each click to the dialog's cloneConnection method; it holds no
 * state beyond the dialog reference.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloneToolListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	CloneToolListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}	
	
	
	public void widgetSelected(SelectionEvent event)
	{
		dialog.cloneConnection();
	}
}
