package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DeleteToolbarStageListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new stage delete listener for the given editor
	 *
	 * @param editor The editor the listener is attached to
	 */
	DeleteToolbarStageListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, delete it 
		// after confirmation.
		StageEntry stage = editor.getSelectedStage();
		
		// With no selected stage nothing happens; otherwise deletion is left to the editor's
		// confirmDeleteStage.
		if (stage != null) {
			editor.confirmDeleteStage(stage);
		}
	}
}
