package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

/**
 * Decides which viewer events open the name editor.
 */
class BookmarkActivationStrategy extends ColumnViewerEditorActivationStrategy
{
	final BookmarkDialog dialog;
	
	BookmarkActivationStrategy(BookmarkDialog dialog, ColumnViewer viewer)
	{
		super(viewer);
		
		this.dialog = dialog;
	}
	
	@Override
	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent ev)
	{
		// Type 3 events skip the single-selection check. A mouse source is rejected only for
		// button 3.
		if (ev.eventType == 3) {
			// a right-click does not start editing
			if (ev.sourceEvent instanceof MouseEvent)
				return ((MouseEvent)ev.sourceEvent).button != 3;
			return true;
		}
		
		// The other accepted events (types 4 and 5, and F2 or Enter on type 1) start editing only
		// when exactly one row is selected.
		boolean isSingleSelection = ((IStructuredSelection)dialog.viewer.getSelection()).size() == 1;
		
		return isSingleSelection && 
				(ev.eventType == 4 ||
				ev.eventType == 1 && ev.keyCode == SWT.F2 || 
				ev.eventType == 1 && ev.keyCode == SWT.CR || 
				ev.eventType == 5);
	}
}
