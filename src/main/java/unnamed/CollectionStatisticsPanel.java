/*
 * Panel that reads statistics for the collections of the current database and shows them as a
 * table. refresh does nothing but warn while a previous load is busy. Otherwise it starts the load
 * with itself as the receiver and opens a status. setResult drops results that arrive after the
 * panel is disposed.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the statistics of the collections of a database.
 */
public class CollectionStatisticsPanel extends BasePanel {
    public CollectionStatisticsPanel(Composite parent, MainWindow window, Connection2 connection) {
        super(parent, window, connection);

        titleLabel.setText("Collection Statistics");
        viewHost.showTableView();
    }

    @Override public void refresh() {
        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        documentOperations.loadCollectionsStatistics(connection, database, this);
        startStatus("Reading statistics", true, false);
        updatePending = false;
    }

    @Override public void setResult(AbstractQuery result, boolean loaded) {
        if (isDisposed()) return;
        super.setResult(result, loaded);
        // The table view is selected again after the base class has applied the result.
        viewHost.showTableView();
    }
}
