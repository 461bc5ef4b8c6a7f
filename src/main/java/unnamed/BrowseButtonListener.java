/*
 * Browse-button handler that opens a content dialog for the editor's value type, pre-filled with
 * the current value, and writes the dialog's content back only when the user confirms.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowseButtonListener extends SelectionAdapter {
	final ButtonValueEditor editor;
	
	BrowseButtonListener(ButtonValueEditor editor) {
		this.editor = editor;
	}
	
	public void widgetSelected(SelectionEvent e) {
		ContentDialog dialog = editor.editorFactory.createDialog(editor.valueType, editor.getShell());
		
		// The factory may have no dialog for this value type; then clicking the button does
		// nothing.
		if (null == dialog) {
			return;
		}
		
		dialog.setContent(editor.getValue());
		
		// Cancelling or closing the dialog leaves the editor unchanged; only OK copies the content
		// back.
		if (dialog.open() == IDialogConstants.OK_ID) {
			editor.setValue(dialog.getContent());
		}
	}
}
