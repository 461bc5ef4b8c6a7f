package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SecondaryComboListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new listener for the "explain" button
	 *
	 * @param editor The editor the listener is attached to
	 */
	SecondaryComboListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The flag is set first, then the editor is marked modified and refreshed, so the preview
		// uses the new explain setting.
		editor.explainEnabled = editor.explainButton.getSelection();
		editor.markModified();
		editor.refreshPreview();
	}
}
