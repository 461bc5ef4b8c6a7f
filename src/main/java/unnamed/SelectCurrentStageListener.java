package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A listener that appends a new stage at the end of the pipeline 
 * while a stage is selected.
 */
final class SelectCurrentStageListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new "SelectCurrentStageListener" for the given editor.
	 *
	 * @param editor The editor the listener is attached to
	 */
	SelectCurrentStageListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, append a new 
		// stage at the end.
		StageEntry stage = editor.getSelectedStage();
		
		if (stage != null) {
			// Read before adding the stage, so the branch follows where the user was at the time
			// of the click.
			boolean newFromPipeline = editor.isPipelineSelected();
			
			int newStageNum = editor.addStageAtEnd();
			if (newFromPipeline) {
				editor.editStageAt(newStageNum);
			} else {
				// Otherwise only the stage folder tab is switched, without opening the editor.
				editor.stageFolder.setSelection(newStageNum);
			}
		}
	}
}
