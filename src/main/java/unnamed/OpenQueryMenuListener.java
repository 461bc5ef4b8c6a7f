/*
 * Lets the stage menu's open item run the editor's openScript, the same call OpenQueryListener
 * makes for QueryMenuShownListener.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for opening an existing aggregate query.
 */
final class OpenQueryMenuListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	OpenQueryMenuListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.editor.openScript();
	}
}
