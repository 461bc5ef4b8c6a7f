/*
 * Clears the editor's results when the stage menu's clear item is chosen; the menu enables that
 * item only while stages exist.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ClearResultsListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	ClearResultsListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.editor.clearResults();
	}
}
