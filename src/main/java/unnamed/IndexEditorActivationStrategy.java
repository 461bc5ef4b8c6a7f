package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

/**
 * Decides which events open a cell editor in the fields viewer.
 */
class IndexEditorActivationStrategy extends ColumnViewerEditorActivationStrategy {

	final IndexEditor panel;
	
	IndexEditorActivationStrategy( IndexEditor panel, ColumnViewer viewer ) {
		super( viewer );
		this.panel = panel;
	}
	
	@Override
	protected boolean isEditorActivationEvent( ColumnViewerEditorActivationEvent event ) {
		// A double click skips the single-selection rule and opens the editor unless its source is a mouse
		// event from button 3.
		if( event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION ) {
			return !( event.sourceEvent instanceof MouseEvent ) || ((MouseEvent) event.sourceEvent).button != 3;
		}
		boolean singleSelection = (((IStructuredSelection) panel.fieldsViewer.getSelection()).size()) == 1;
		// Editing is only started when exactly one row is selected
		return singleSelection && (
			event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC 
			||  event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && 
					event.keyCode == SWT.F2
			|| event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && 
					event.keyCode == SWT.CR
			|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL );
	}
}
