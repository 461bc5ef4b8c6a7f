/*
 * Forwards Control+Tab and Control+Shift+Tab on the cell editor's button to traversal of the
 * editor's control; every traversal event on the button has its default action cancelled.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class ButtonTraverseListener implements TraverseListener
{
	final MacAwareDialogCellEditor cellEditor;
	
	ButtonTraverseListener( MacAwareDialogCellEditor cellEditor )
	{
		this.cellEditor = cellEditor;
	}
	
	@Override
	public void keyTraversed(TraverseEvent e)
	{
		if ( ( ( e.detail == SWT.TRAVERSE_TAB_NEXT ) ||
			   ( e.detail == SWT.TRAVERSE_TAB_PREVIOUS ) )
		     && ( e.stateMask & SWT.CONTROL ) == SWT.CONTROL )
		{
			this.cellEditor.getControl().traverse( e.detail, e );
			e.doit = false;
		}
		
		e.doit = false;
	}
}
