/*
 * Stage-menu counterpart of SaveQueryListener: both call the editor's saveScript and differ only
 * in which menu listener owns them.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for saving the current aggregate query.
 */
final class SaveQueryMenuListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	SaveQueryMenuListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.editor.saveScript();
	}
}
