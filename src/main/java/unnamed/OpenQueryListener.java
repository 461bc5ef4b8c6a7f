package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for opening an aggregation query.
 */
final class OpenQueryListener extends SelectionAdapter {
	
	final QueryMenuShownListener owner;
	
	/**
	 * Creates a new OpenQueryListener for the given 
	 * QueryMenuShownListener.
	 *
	 * @param owner The QueryMenuShownListener this 
	 *              listener is attached to.
	 */
	OpenQueryListener(QueryMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Delegates to the editor through the owning menu listener; the selection event is not
		// read.
		owner.editor.openScript();
	}
}
