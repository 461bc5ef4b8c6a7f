/*
 * On mouse release, calls the owner's onShow. Then, unless the first-page button's data is
 * "exited", it sets the skip field to 0 and reapplies skip and limit.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Reload first page mouse listener, resets skip parameter
 */
class ResetMouseListener extends MouseAdapter {

	final AbstractDocumentsPanel owner;

	ResetMouseListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void mouseUp(MouseEvent e) {

		owner.onShow();

		// onShow has already run even when the button is marked "exited"; only the page reset is
		// skipped.
		if ("exited".equals(owner.firstPageButton.getData()))
			return;

		owner.skipText.setText("0");
		owner.applySkipAndLimit();
	}

}
