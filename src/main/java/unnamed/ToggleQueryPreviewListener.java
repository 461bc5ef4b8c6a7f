/*
 * Toggles the editor's query preview from the query menu, which rewrites the item's Hide or Show
 * label from previewVisible on each showing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for toggling the query preview.
 */
final class ToggleQueryPreviewListener extends SelectionAdapter {
	
	final QueryMenuShownListener owner;
	
	ToggleQueryPreviewListener(QueryMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.editor.togglePreview();
	}
}
