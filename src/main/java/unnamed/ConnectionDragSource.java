/*
 * Drag source for the connection table that carries the selected row's index as plain text, which
 * ConnectionDropAdapter parses back into an int.
 */
package unnamed;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;

class ConnectionDragSource extends DragSourceAdapter
{
	final ConnectionManagerDialog dialog;
	ConnectionDragSource(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void dragSetData(DragSourceEvent event)
	{			
		// straight text copy style
		String s = String.valueOf(dialog.table.getSelectionIndex());
		// Data is set only for the text type; with no selection the index travels as "-1" and the
		// drop side rejects it.
		if (TextTransfer.getInstance().isSupportedType(event.dataType))
		{
			event.data = s;
		}
	}			
}
