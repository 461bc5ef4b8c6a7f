/*
 * Opens a 400 by 200 popup near the Upsert info icon on mouse release, explaining that upsert
 * inserts a document when nothing matches. It does nothing when the clicked widget's data is
 * "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class UpsertHelpListener extends MouseAdapter {

	final Label upsertLabel;
	final UpdateDocumentDialog dialog;

	UpsertHelpListener(UpdateDocumentDialog dialog, Label upsertLabel) {
		this.dialog = dialog;
		this.upsertLabel = upsertLabel;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// The popup is skipped when the clicked widget carries this marker.
		if ("exited".equals(e.widget.getData()))
			return;

		Shell popup = PopupHelper
				.showPopupNear(
						dialog.getShell(),
						"If set to true, this will create a new document when no document matches the query criteria.\nIf set to false, no new document will be inserted when no match is found.",
						400, 200, upsertLabel);
		popup.setVisible(true);
		popup.setFocus();
	}
}
