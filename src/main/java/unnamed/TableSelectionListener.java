/*
 * Selection listener on the connection table whose handler is empty, so selecting a row triggers
 * no action here.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TableSelectionListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	TableSelectionListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected(SelectionEvent event)
	{
	}			
}
