/*
 * On mouse release, opens a file-open dialog filtered to JSON, text or all files. If a file is
 * chosen, the path goes into the text field with the caret after it, is recorded on the import
 * dialog, and the dialog's first button is enabled. Any failure is shown in an error dialog and
 * logged.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

class BrowseFileListener extends MouseAdapter {
	final Text text;
	final ImportDocumentsDialog dialog;

	BrowseFileListener(ImportDocumentsDialog dialog, Text text) {
		this.dialog = dialog;
		this.text = text;
	}

	public void mouseUp(MouseEvent e) {
		try {
			FileDialog dlg = new FileDialog(this.dialog.getShell(), SWT.OPEN);
			dlg.setText("Select Source File"); //$NON-NLS-1$
			dlg.setOverwrite(true);
			dlg.setFilterExtensions(new String[] { "*.json", "*.txt", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			dlg.setFilterNames(new String[] { "JSON Text File (*.json)", //$NON-NLS-1$
					"Text File (*.txt)", //$NON-NLS-1$
					"All Files (*.*)" }); //$NON-NLS-1$
			String selectedFile = dlg.open();
			// A null result means the dialog was cancelled, so the field, path and button stay as
			// they were.
			if (null != selectedFile) {
				this.text.setText(selectedFile);
				this.text.setFocus();
				this.text.setSelection(selectedFile.length());
				this.dialog.filePath = selectedFile;
				this.dialog.getButton(0).setEnabled(true);
			}
		} catch (Throwable tw) {
			// Catches Throwable, so even errors raised while opening the dialog reach the user as
			// a message and not as an uncaught exception.
			MessageDialog.openError(this.dialog.getShell(),
					"Execution Error", //$NON-NLS-1$
					"Could not execute the operation. Please try again."); //$NON-NLS-1$
			Logger.error(tw, "Could not execute the operation. Please try again.", new Object[0]); //$NON-NLS-1$
		}
	}
}
