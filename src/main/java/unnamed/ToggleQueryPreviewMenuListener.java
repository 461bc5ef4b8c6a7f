package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for toggling the visibility of the query preview.
 */
final class ToggleQueryPreviewMenuListener extends SelectionAdapter {
	
	final StageMenuShownListener owner;
	
	ToggleQueryPreviewMenuListener(StageMenuShownListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Flips the preview; the menu label is recomputed the next time the menu is shown.
		owner.editor.togglePreview();
	}
}
