/*
 * Inserts a new stage right after the stage that was selected when the stage menu was built, then
 * opens the new stage for editing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AddStageAfterListener extends SelectionAdapter {
	
	final StageEntry stage;
	
	final StageMenuShownListener owner;
	
	AddStageAfterListener(StageMenuShownListener owner, StageEntry stage) {
		this.owner = owner;
		this.stage = stage;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// stage is null when nothing was selected as the menu was built, and then the click does
		// nothing.
		if (stage != null) {
			owner.editor.insertStage(stage.stageNum + 1);
			owner.editor.editStageAt(stage.stageNum + 1);
		}
	}
}
