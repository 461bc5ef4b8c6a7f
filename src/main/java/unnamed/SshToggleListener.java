package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SshToggleListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    SshToggleListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Every credential field, including the manual database list controls, follows the auth
		// checkbox.
		boolean sel = panel.authCheckbox.getSelection();
		panel.authDbText.setEnabled(sel);
		panel.userNameText.setEnabled(sel);
		panel.passwordText.setEnabled(sel);
		panel.passwordToolBar.setEnabled(sel);
		panel.manualListCheckbox.setEnabled(sel);
		panel.manualDbToolBar.setEnabled(sel);
	}
}
