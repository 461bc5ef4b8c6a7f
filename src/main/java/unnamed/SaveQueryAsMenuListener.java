package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for saving the current aggregate query with a new file.
 */
final class SaveQueryAsMenuListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	SaveQueryAsMenuListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Same action as the query menu's save-as item, reached through the stage menu.
		owner.editor.saveScriptAs();
	}
}
