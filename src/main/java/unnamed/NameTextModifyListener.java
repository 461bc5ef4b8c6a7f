/*
 * Copies every edit of the path text into the import dialog, and enables its first button only
 * while the text holds characters other than whitespace.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

class NameTextModifyListener implements ModifyListener {
	final Text text;
	final ImportDocumentsDialog dialog;

	NameTextModifyListener(ImportDocumentsDialog dialog, Text text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		this.dialog.filePath = this.text.getText();
		this.dialog.getButton(0).setEnabled(!this.dialog.filePath.trim().isEmpty());
	}
}
