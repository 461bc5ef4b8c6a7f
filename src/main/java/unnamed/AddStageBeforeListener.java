/*
 * Inserts a new stage before the stage that was selected when the stage menu was built, then opens
 * a stage for editing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AddStageBeforeListener extends SelectionAdapter {
	
	final StageEntry stage;
	
	final StageMenuShownListener owner;
	
	AddStageBeforeListener(StageMenuShownListener owner, StageEntry stage) {
		this.owner = owner;
		this.stage = stage;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (stage != null) {
			owner.editor.insertStage(stage.stageNum);
			// stageNum is read after insertStage has run, so this index reflects any renumbering
			// the insertion did.
			owner.editor.editStageAt(stage.stageNum - 1);
		}
	}
}
