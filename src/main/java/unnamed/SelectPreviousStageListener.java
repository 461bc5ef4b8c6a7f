package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A listener for the insertion of a new stage before the currently 
 * selected stage.
 */
final class SelectPreviousStageListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new "SelectPreviousStageListener" for the given editor.
	 *
	 * @param editor The editor the listener is attached to
	 */
	SelectPreviousStageListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, insert a new 
		// stage directly before it.
		StageEntry stage = editor.getSelectedStage();
		
		if (stage != null) {
			boolean newFromPipeline = editor.isPipelineSelected();
			// Folder handling applies only when the pipeline is not selected. With neither
			// selected, the stage is inserted and the selection is left alone.
			boolean newFromFolder = !newFromPipeline && editor.isStageSelected();
			
			editor.insertStage(stage.stageNum);
			if (newFromPipeline) {
				// stageNum is read after insertStage, which moved the selected stage down by one.
				// For stageNum 3, both branches go to the new stage 3.
				editor.editStageAt(stage.stageNum - 1);
			} else if (newFromFolder) {
				editor.stageFolder.setSelection(stage.stageNum - 1);
			}
		}
	}
}
