package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ReselectStageListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new "ReselectStageListener" for the given editor.
	 *
	 * @param editor The editor the listener is attached to
	 */
	ReselectStageListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, select its tab 
		// in the stage folder.
		StageEntry stage = editor.getSelectedStage();
		
		if (stage != null) {
			// stageNum is used directly as the folder tab index; with no selected stage, the
			// folder is unchanged.
			editor.stageFolder.setSelection(stage.stageNum);
		}
	}
}
