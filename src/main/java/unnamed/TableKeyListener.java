/*
 * Pressing Enter (SWT.CR) in the connection table calls the dialog's connect; every other key is
 * ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TableKeyListener extends KeyAdapter
{
	final ConnectionManagerDialog dialog;
	TableKeyListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void keyPressed(KeyEvent event)
	{
		if (event.keyCode == SWT.CR)
		{
			dialog.connect();
		}
	}
}
