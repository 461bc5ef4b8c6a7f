package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class PasswordHelpListener extends SelectionAdapter {
    final ConnectionDialog panel;

    PasswordHelpListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// The values 200 by 200 and the text match the passphrase and tunnel password help; only
		// the anchor tool bar differs among the three.
		Shell s = PopupHelper
				.showPopupNear(
						panel.getShell(),
						"Passwords are encrypted for storage.\n\nIf you'd rather prefer we didn't store the password, leave this field blank.\nYou will then be prompted for a password when you attempt to connect to the server.",
						200, 200, panel.passwordToolBar);
		s.setVisible(true);
		s.setFocus();
	}
}
