package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class PrivateKeyHelpListener extends SelectionAdapter {
    final ConnectionDialog panel;

    PrivateKeyHelpListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		Shell s = PopupHelper
				.showPopupNear(
						panel.getShell(),
						"Supported formats: OpenSSH PEM and PuTTY PPK\n\nThe path to the private key will be stored, not its contents.",
						200, 200, panel.privateKeyToolBar);
		// showPopupNear returns the shell, and this code makes it visible and focused.
		s.setVisible(true);
		s.setFocus();
	}
}
