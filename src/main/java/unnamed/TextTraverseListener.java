package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TextTraverseListener implements TraverseListener
{
	final MacAwareDialogCellEditor cellEditor;
	
	TextTraverseListener( MacAwareDialogCellEditor cellEditor )
	{
		this.cellEditor = cellEditor;
	}
	
	@Override
	public void keyTraversed(TraverseEvent e)
	{
		//on OS X, out of all possible traversals only traverse return will happen...
		//I need TAB and STRG+TAB, too
		if ( e.detail == SWT.TRAVERSE_RETURN  )
		{
			//note that we are simulating this now for OS X only
			e.detail = SWT.TRAVERSE_TAB_NEXT;
			// Control is added so the forwarding test below matches. Character and keyCode are
			// cleared so the event no longer looks like a Return key press.
			e.stateMask |= SWT.CONTROL;
			e.character = '\0';
			e.keyCode = 0;
			
			if ( ( e.stateMask & SWT.SHIFT ) == SWT.SHIFT )
			{
				e.detail = SWT.TRAVERSE_TAB_PREVIOUS;
			}
		}
		if ( ( ( e.detail == SWT.TRAVERSE_TAB_NEXT ) ||
			   ( e.detail == SWT.TRAVERSE_TAB_PREVIOUS ) )
		     && ( e.stateMask & SWT.CONTROL ) == SWT.CONTROL )
		{
			this.cellEditor.getControl().traverse( e.detail, e );
			e.doit = false;
		}
		
		// Every traversal on the text is vetoed, so the converted event moves focus only through
		// the forwarded traverse.
		e.doit = false;
	}
}
