/*
 * Deletes the stage that was selected when the stage menu was built, after the editor's
 * confirmation step; with no such stage the click does nothing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DeleteStageListener extends SelectionAdapter {
	
	final StageEntry stage;
	
	final StageMenuShownListener owner;
	
	DeleteStageListener(StageMenuShownListener owner, StageEntry stage) {
		this.owner = owner;
		this.stage = stage;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (stage != null) {
			owner.editor.confirmDeleteStage(stage);
		}
	}
}
