package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TestConnectionListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    TestConnectionListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		panel.setOkEnabled(false);

		try {
			// Unlike replica set discovery, a read error here is shown to the user and aborts the
			// test, with OK re-enabled.
			panel.readWidgets();
		} catch (Exception e1) {
			MessageDialog.openError(panel.getShell(), "Error", e1.getMessage());
			panel.setOkEnabled(true);
			return;
		}
		ConnectionInfo2 copy = panel.buildConnection();
		boolean connecting = panel.connectionManager.tryConnect(copy, ConnectionAction.TEST_CONNECTION);

		// A true return leaves OK disabled here.
		if (!connecting)
			panel.setOkEnabled(true);
	}
}
