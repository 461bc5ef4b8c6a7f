package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Moves the currently selected stage down.
 */
final class StageActionListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	StageActionListener(final AggregateQueryPanel editor) {
		
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// If there is a currently selected stage, move it down and 
		// keep its tab selected.
		StageEntry stage = editor.getSelectedStage();
		
		if (stage != null) {
			boolean newFromFolder = editor.isStageSelected();
			
			editor.moveStageDown(stage);
			
			if (newFromFolder) {
				// stageNum is read after moveDownStage, so the selected tab follows any
				// renumbering the move makes.
				editor.stageFolder.setSelection(stage.stageNum);
			}
		}
	}
}
