package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for saving the current aggregation query with a new file.
 */
final class SaveQueryAsListener extends SelectionAdapter {
	
	final QueryMenuShownListener owner;
	
	SaveQueryAsListener(QueryMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Delegates to the editor's save-as, reached through the owning menu listener.
		owner.editor.saveScriptAs();
	}
}
