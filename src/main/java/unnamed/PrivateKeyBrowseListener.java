package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.pmw.tinylog.Logger;

class PrivateKeyBrowseListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    PrivateKeyBrowseListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		try {
			FileDialog fd = new FileDialog(panel.getShell());
			fd.setText("Select Private Key File");
			// Extensions and names are matched by index, so both arrays must keep the same order
			// and length. The first entry accepts both .pem and .ppk.
			String[] filterExt = { "*.pem;*.ppk", "*.pem", "*.ppk", "*.*" };
			fd.setFilterExtensions(filterExt);
			String[] filterNames = { "Private Key Files (*.pem; *.ppk)",
					"OpenSSH PEM (*.pem)", "PuTTY PPK (*.ppk)",
					"All Files (*.*)" };
			fd.setFilterNames(filterNames);
			String selTest = fd.open();
			// FileDialog.open returns null when the dialog is cancelled, and the field is then
			// left unchanged.
			if (null != selTest) {
			    panel.privateKeyText.setText(selTest);
			    panel.privateKeyText.setFocus();
			    // Setting the caret to the path's length places it after the last character.
			    panel.privateKeyText.setSelection(selTest.length());
			}
		} catch (Throwable t) {
			MessageDialog.openError(panel.getShell(), "Execution Error",
					"Could not execute the operation. Please try again.");
			Logger.error(t,
					"Could not execute the operation. Please try again.");
		}
	}
}
