/*
 * Saves the script through the editor when the query menu's save item, bound to MOD1+S there, is
 * chosen.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for saving the current aggregation query.
 */
final class SaveQueryListener extends SelectionAdapter {
	
	final QueryMenuShownListener owner;
	
	SaveQueryListener(QueryMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.editor.saveScript();
	}
}
