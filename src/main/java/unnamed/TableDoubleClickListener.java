/*
 * Double-clicking anywhere in the connection table calls the dialog's connect, which acts on the
 * current selection.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class TableDoubleClickListener extends MouseAdapter
{
	final ConnectionManagerDialog dialog;
	TableDoubleClickListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void mouseDoubleClick(MouseEvent event)
	{
		dialog.connect();
	}
}
