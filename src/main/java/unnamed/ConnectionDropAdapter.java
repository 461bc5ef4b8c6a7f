/*
 * Drop handler for the connection table that turns a dragged row index into a startConnection call
 * on the controller. State passes across three callbacks: validateDrop records the operation, drop
 * records the target row and location, and performDrop, run from inside super.drop, reads both.
 */
package unnamed;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

class ConnectionDropAdapter extends ViewerDropAdapter {

	final ConnectionManagerDialog dialog;
	
	/**
	 * Stays -1 until validateDrop runs; compared with DND.DROP_COPY to pass copy versus move to
	 * the controller.
	 */
	private int dropOperation = -1;
	private ConnectionInfo2 dropTarget = null;
	private int dropLocation = -1;

	ConnectionDropAdapter(ConnectionManagerDialog dialog, Viewer arg0) {
		super(arg0);
		this.dialog = dialog;
	}

	@Override
	public void drop(DropTargetEvent event) {
		// Target and location must be captured before super.drop, because that call runs
		// performDrop, which reads them.
		Object target = determineTarget(event);

		if(target != null && target instanceof ConnectionInfo2)
		{	
			dropLocation = determineLocation(event);
			dropTarget = (ConnectionInfo2) target;
		}
		
		super.drop(event);
		
	}
	
	@Override
	public boolean performDrop(Object data) {
		
		boolean tableDrop = (dropTarget != null);
		
		if (tableDrop && data != null && data instanceof String) 
		{						

			int sourceIdx = -1;
			try
			{
				sourceIdx = Integer.parseInt((String)data);
			}
			catch (NumberFormatException x)
			{
				return false;
			}
			
			// The index must lie in 0..countActive()-1; for example, with 3 active entries "3" is
			// rejected.
			if (sourceIdx >= 0
					&& sourceIdx < dialog.manager.countActive()) {
				
				if (dropLocation == LOCATION_NONE)
				{	
					return false;
				}
				
				// tableLoc is false for a drop before or on a row and true for any other location,
				// such as after.
				boolean tableLoc = true;
				if (dropLocation == LOCATION_BEFORE || dropLocation == LOCATION_ON)
					tableLoc = false;
				
				dialog.manager.startConnection(dropTarget, sourceIdx, tableLoc, dropOperation == DND.DROP_COPY);		
				
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;					
		}
	}

	public boolean validateDrop(Object target, int operation, TransferData transferType)
	{
		if (target == null)
			return false;

		dropOperation = operation;
		
		return true;
	}
}
