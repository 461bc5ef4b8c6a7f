/*
 * Context-menu handler that forwards each selection to the dialog's edit method, which acts on the
 * selected row index.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditMenuListener3 extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	EditMenuListener3(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected (SelectionEvent event) {
		dialog.edit();
	}
}
