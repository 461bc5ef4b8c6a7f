/*
 * Sets the import dialog's format from its format combo. Only index 0 is mapped, to the
 * shell-style JSON format; any other index leaves the format unchanged.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShellFormatListener extends SelectionAdapter {
	final ImportDocumentsDialog dialog;

	ShellFormatListener(ImportDocumentsDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e) {
		switch (this.dialog.formatCombo.getSelectionIndex()) {
		case 0:
			this.dialog.format = ExportFormat.JSON_MONGO_SHELL;
			break;
		}
	}
}
