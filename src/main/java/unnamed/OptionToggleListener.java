package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OptionToggleListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    OptionToggleListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// Passphrase fields are enabled only when the key is not marked unprotected.
		panel.setPrivateKeyProtected(!panel.unprotectedKeyCheckbox
				.getSelection());
	}
}
