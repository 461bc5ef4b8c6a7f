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
		// Double clicks skip the single-selection check. A mouse source is rejected only for
		// button 3.
		if (ev.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) {
			// a right-click does not start editing
			if (ev.sourceEvent instanceof MouseEvent)
				return ((MouseEvent)ev.sourceEvent).button != 3;
			return true;
		}
		
		// The other accepted events (programmatic, traversal, and F2 or Enter) start editing only
		// when exactly one row is selected.
		boolean isSingleSelection = ((IStructuredSelection)dialog.viewer.getSelection()).size() == 1;
		
		return isSingleSelection && 
				(ev.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC ||
				ev.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && ev.keyCode == SWT.F2 || 
				ev.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && ev.keyCode == SWT.CR || 
				ev.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL);
	}
}
