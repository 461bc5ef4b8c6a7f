/*
 * Appends a new stage at the end of the pipeline when the stage menu's add item is chosen, then
 * opens that stage for editing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AddNewStageListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	AddNewStageListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		int stageIdx = owner.editor.addStageAtEnd();
		// Uses the index addStageAtEnd returned, so the editor opens the stage just added.
		owner.editor.editStageAt(stageIdx);
	}
}
