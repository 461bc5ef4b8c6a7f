/*
 * Context-menu handler that sends each selection to the dialog's delete method, which asks for
 * confirmation before removing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteMenuListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	DeleteMenuListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected (SelectionEvent event) {
		dialog.delete();	
	}
}
