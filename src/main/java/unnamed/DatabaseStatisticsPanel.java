/*
 * Panel that loads the statistics of the current database and shows them as a tree. refresh only
 * warns while a previous operation is busy; otherwise it hands itself to the load as the receiver
 * and starts a status message. setResult ignores late results once the panel is disposed, and
 * otherwise expands every tree node.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the statistics of a database as a tree.
 */
public class DatabaseStatisticsPanel extends BasePanel {
    /**
     * Statistics of the database named by database.
     */
    public DatabaseStatisticsPanel(Composite parent, MainWindow window, Connection2 connection) {
        super(parent, window, connection);

        titleLabel.setText("Database Statistics");
    }

    @Override public void refresh() {
        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        documentOperations.loadDatabaseStatistics(connection, database, this);
        startStatus("Reading statistics", true, false);
        updatePending = false;
    }

    @Override public void setResult(AbstractQuery result, boolean loaded) {
        if (isDisposed()) return;
        super.setResult(result, loaded);
        viewHost.getTreeView().getTreeViewer().expandAll();
    }
}
