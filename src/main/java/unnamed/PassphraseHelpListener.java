package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class PassphraseHelpListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
	PassphraseHelpListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// This is the same text shown for the password and tunnel password fields. It says stored
		// passwords are encrypted and that a blank field means a prompt at connect time.
		Shell s = PopupHelper
				.showPopupNear(
						panel.getShell(),
						"Passwords are encrypted for storage.\n\nIf you'd rather prefer we didn't store the password, leave this field blank.\nYou will then be prompted for a password when you attempt to connect to the server.",
						200, 200, panel.passphraseToolBar);
		s.setVisible(true);
		s.setFocus();
	}
}
