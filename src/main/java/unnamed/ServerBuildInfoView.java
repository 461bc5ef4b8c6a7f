package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

public class ServerBuildInfoView extends BasePanel {

	public ServerBuildInfoView(Composite parent, MainWindow parentWindow, Connection2 connection) {
		super(parent, parentWindow, connection);
		titleLabel.setText("Server Build Info");
	}

	/**
	 * A second request while busy is refused with a dialog, not queued. Otherwise the load is
	 * requested, status started and updatePending cleared.
	 */
	@Override
	public void refresh() {
		// Check if previous operation is still running
		if (busy) {
			MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		// Refresh server build info
		documentOperations.loadServerBuildInfo(connection, this);
		// Show status
		startStatus("Reading server build info", true, false);
		// Clear update flag
		updatePending = false;
	}

	/**
	 * Returns early once disposed; the tree is expanded only after the base handling.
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
