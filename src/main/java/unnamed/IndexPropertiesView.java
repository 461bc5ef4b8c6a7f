package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

public class IndexPropertiesView extends BasePanel {

	// Index
	protected String indexName;

	/**
	 * titleLabel exists here because the base constructor has already built the layout.
	 */
	public IndexPropertiesView(Composite parent, MainWindow parentWindow, Connection2 connection, String indexName) {
		super(parent, parentWindow, connection);
		this.indexName = indexName;
		titleLabel.setText("Index Properties: " + indexName);
	}

	/**
	 * While busy, only a notice is shown. Otherwise the load is requested first, then the status
	 * line starts and the pending-update flag is cleared.
	 */
	@Override
	public void refresh() {
		// Check if previous operation is still running
		if (busy) {
			MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
			return;
		}
		// Refresh index properties
		documentOperations.loadIndexProperties(connection, database, collection, indexName, this);
		// Show status
		startStatus("Reading index properties", true, false);
		// Clear update flag
		updatePending = false;
	}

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
