package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for triggering the "Show input at a stage" option
 * in an aggregate editor.
 */
final class ShowInputToStageListener extends SelectionAdapter {
	
	/** The stage entry this listener is attached to */
	final StageEntry stage;
	
	final StageMenuShownListener owner;
	
	ShowInputToStageListener(StageMenuShownListener owner, StageEntry stage) {
		this.owner = owner;
		this.stage = stage;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The stage was fixed when the menu was built. This item stays enabled, so a null stage
		// must be skipped here.
		if (stage != null) {
			owner.editor.showStageInput(stage);
		}
	}
}
