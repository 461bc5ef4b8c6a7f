/*
 * Mouse listener that, on a press, calls the owning panel's initView when its updatePending flag
 * is set. Otherwise it shows an information dialog saying the server-side operation cannot be
 * cancelled.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Cancel current task mouse listener
 */
class CancelMouseListener extends MouseAdapter {

	final AbstractDocumentsPanel owner;

	CancelMouseListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void mouseDown(MouseEvent e) {

		if (owner.updatePending)
			owner.initView();
		else
			MessageDialog.openInformation(owner.getShell(), "Cancel operation",
					"The current server-side operation cannot be cancelled.");
	}

}
