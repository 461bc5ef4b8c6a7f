/*
 * Shows the output of the stage selected when the stage menu was built, the F7 item there; a null
 * stage makes the click do nothing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ShowOutputFromStageListener extends SelectionAdapter {
	
	final StageEntry stage;
	
	final StageMenuShownListener owner;
	
	ShowOutputFromStageListener(StageMenuShownListener owner, StageEntry stage) {
		this.owner = owner;
		this.stage = stage;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (stage != null) {
			owner.editor.showStageOutput(stage);
		}
	}
}
