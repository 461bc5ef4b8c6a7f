package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

public class ServerStatusView extends BasePanel {

	public ServerStatusView(Composite parent, MainWindow parentWindow, Connection2 connection) {
		super(parent, parentWindow, connection);
		titleLabel.setText("Server Status");
	}

	/**
	 * Same busy guard as the other info panels: nothing is reloaded while a request runs.
	 */
	@Override
	public void refresh() {
		// Check if previous operation is still running
		if (busy) {
			MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		// Refresh server status
		documentOperations.loadServerStatus(connection, this);
		// Show status
		startStatus("Reading server status", true, false);
		// Clear update flag
		updatePending = false;
	}

	/**
	 * Does nothing on a disposed widget; expandAll runs after super.setResult.
	 */
	@Override
	public void setResult(AbstractQuery query, boolean modified) {
		// Check if widget is disposed
		if (isDisposed())
			return;
		// Handle result
		super.setResult(query, modified);
		this.viewHost.getTreeView().getTreeViewer().expandAll();
	}
}
