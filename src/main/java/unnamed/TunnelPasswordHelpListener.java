package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class TunnelPasswordHelpListener extends SelectionAdapter {
    final ConnectionDialog panel;

    TunnelPasswordHelpListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// The text and the 200 by 200 values match the password and passphrase help; only the
		// anchor tool bar differs.
		Shell s = PopupHelper
				.showPopupNear(
						panel.getShell(),
						"Passwords are encrypted for storage.\n\nIf you'd rather prefer we didn't store the password, leave this field blank.\nYou will then be prompted for a password when you attempt to connect to the server.",
						200, 200, panel.sshPasswordToolBar);
		s.setVisible(true);
		s.setFocus();
	}
}
