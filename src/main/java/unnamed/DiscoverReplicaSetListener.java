package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DiscoverReplicaSetListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    DiscoverReplicaSetListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		if (panel.members.size() == 0) {
			MessageDialog
					.openInformation(
							panel.getShell(),
							"Discover Replica Set Members",
							"The Replica Set Discovery feature needs at least one seed server to work.\n\nPlease add at least one replica set member to the list.");
			return;
		}

		panel.setOkEnabled(false);
		panel.setReplicaControlsEnabled(false);

		try {
			// Read errors are swallowed, so buildConnection works from whatever values the widgets
			// yielded.
			panel.readWidgets();
		} catch (Exception e1) {
			// ignored
		}
		ConnectionInfo2 copy = panel.buildConnection();

		boolean connecting = panel.connectionManager
				.isConnected(copy);

		// When isConnected returns true, both sets of controls stay disabled here.
		if (!connecting) {
			panel.setOkEnabled(true);
			panel.setReplicaControlsEnabled(true);
		}
	}
}
