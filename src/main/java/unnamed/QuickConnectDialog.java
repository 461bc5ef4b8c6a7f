/*
 * Connection dialog whose OK button reads "Connect". It starts a QUICK_CONNECT attempt from the
 * entered settings without saving them.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class QuickConnectDialog extends ConnectionDialog {
	public QuickConnectDialog(Shell shell, ConnectionManager connectionManager) {
		super(shell, connectionManager);
	}

	/**
	 * Renames the "Ok" button to "Connect"
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setText("&Connect");
		getButton(IDialogConstants.OK_ID).setToolTipText("Connects to your database without saving the connection details");
	}

	@Override
	protected void okPressed() {
		// OK stays disabled while the attempt is handed off, which blocks a second click. It is
		// re-enabled when readWidgets throws or tryConnect returns false. super.okPressed is never
		// called, so the dialog stays open here.
		setOkEnabled(false);
		
		try {
			readWidgets();
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "Error", e.getMessage());
			setOkEnabled(true);
			return;
		}

		if (!connectionManager.tryConnect(buildConnection(), ConnectionAction.QUICK_CONNECT)) {
			setOkEnabled(true);
		}
	}
}
