package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ToggleStageListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new stage toggle listener for the given editor
	 *
	 * @param editor The editor the listener is attached to
	 */
	ToggleStageListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, toggle it and 
		// keep its tab selected.
		StageEntry stage = editor.getSelectedStage();
		
		if (stage != null) {
			// Captured before the toggle, so the tab is reselected only if a stage tab was active
			// when the user clicked.
			boolean newFromFolder = editor.isStageSelected();
			
			editor.moveStageUp(stage);
			
			if (newFromFolder) {
				editor.stageFolder.setSelection(stage.stageNum);
			}
		}
	}
}
