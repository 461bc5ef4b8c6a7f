/*
 * Copy handler for ExportUriDialog. On selection it puts the dialog's current URI text on the
 * system clipboard as plain text, then confirms with an information box.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyUriListener extends SelectionAdapter {
	final ExportUriDialog dialog;

	CopyUriListener(ExportUriDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Clipboard clipboard = new Clipboard(this.dialog.getShell().getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		String[] data = {this.dialog.uriText.getText()};
		Transfer[] dataTypes = {textTransfer};
		try {
			clipboard.setContents(data, dataTypes);
		} finally {
			// A Clipboard holds native resources, so it is disposed in finally, even if
			// setContents throws.
			clipboard.dispose();
		}
		MessageDialog.openInformation(this.dialog.getShell(), "Export URI",
				"The URI was copied to the clipboard.");
	}
}
