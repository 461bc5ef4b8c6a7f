/*
 * Moves the stage that was selected when the stage menu was built down the pipeline; with no such
 * stage the menu disables the item and the click does nothing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MoveStageDownListener extends SelectionAdapter {
	
	final StageEntry stage;
	
	final StageMenuShownListener owner;
	
	MoveStageDownListener(StageMenuShownListener owner, StageEntry stage) {
		this.owner = owner;
		this.stage = stage;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (stage != null) {
			owner.editor.moveStageDown(stage);
		}
	}
}
