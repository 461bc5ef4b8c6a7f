package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A listener for the insertion of a new stage after the currently 
 * selected stage.
 */
final class SelectNextStageListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new "SelectNextStageListener" for the given editor.
	 *
	 * @param editor The editor the listener is attached to
	 */
	SelectNextStageListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, insert a new 
		// stage directly after it.
		StageEntry stage = editor.getSelectedStage();
		
		if (stage != null) {
			boolean newFromPipeline = editor.isPipelineSelected();
			// If neither the pipeline nor a stage tab is selected, only the insert happens.
			boolean newFromFolder = !newFromPipeline && editor.isStageSelected();
			
			// For stageNum 2, the new stage goes in at 3, and 3 is then edited or selected.
			editor.insertStage(stage.stageNum + 1);
			
			if (newFromPipeline) {
				editor.editStageAt(stage.stageNum + 1);
			} else if (newFromFolder) {
				editor.stageFolder.setSelection(stage.stageNum + 1);
			}
		}
	}
}
