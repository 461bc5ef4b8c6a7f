package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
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
		// Type 3 skips the single-selection rule and opens the editor unless its source is a mouse
		// event from button 3.
		if( event.eventType == 3 ) {
			return !( event.sourceEvent instanceof MouseEvent ) || ((MouseEvent) event.sourceEvent).button != 3;
		}
		boolean singleSelection = (((IStructuredSelection) panel.fieldsViewer.getSelection()).size()) == 1;
		// Editing is only started when exactly one row is selected
		return singleSelection && (
			event.eventType == 4 
			||  event.eventType == 1 && 
					event.keyCode == 16777227 // F2
			|| event.eventType == 1 && 
					event.keyCode == 13 // carriage return
			|| event.eventType == 5 );
	}
}
