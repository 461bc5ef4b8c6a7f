/*
 * Opens a 400 by 200 popup near the Multi info icon on mouse release, explaining the multi-update
 * option. It does nothing when the clicked widget's data is the string "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class MultiHelpListener extends MouseAdapter {

	final Label multiLabel;
	final UpdateDocumentDialog dialog;

	MultiHelpListener(UpdateDocumentDialog dialog, Label multiLabel) {
		this.dialog = dialog;
		this.multiLabel = multiLabel;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// The popup is skipped when the clicked widget carries this marker.
		if ("exited".equals(e.widget.getData()))
			return;

		Shell popup = PopupHelper
				.showPopupNear(
						dialog.getShell(),
						"If set to true, this will update multiple documents that meet the query criteria.\nIf set to false, this will update only one document.",
						400, 200, multiLabel);
		popup.setVisible(true);
		popup.setFocus();
	}
}
