package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copies the allow-disk-use checkbox state into the editor whenever the checkbox is clicked.
 */
final class PrimaryComboListener extends SelectionAdapter {
	
	/** The editor this listener is attached to */
	final AggregateQueryPanel editor;
	
	/**
	 * Creates a new listener for the "allow disk use" button
	 *
	 * @param editor The editor the listener is attached to
	 */
	PrimaryComboListener(AggregateQueryPanel editor) {
		this.editor = editor;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The flag is set before marking modified and refreshing, so the preview is built from the
		// new value.
		editor.allowDiskUseEnabled = editor.allowDiskUseButton.getSelection();
		editor.markModified();
		editor.refreshPreview();
	}
}
