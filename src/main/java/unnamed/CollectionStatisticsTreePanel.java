/*
 * Panel that reads the statistics of the current collection and shows them as a tree. refresh
 * warns and stops while a previous load is busy. Otherwise it starts the load with itself as the
 * receiver and opens a status. setResult ignores results that arrive after disposal, then expands
 * the whole tree.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the statistics of a single collection as a tree.
 */
public class CollectionStatisticsTreePanel extends BasePanel {
    public CollectionStatisticsTreePanel(Composite parent, MainWindow window, Connection2 connection) {
        super(parent, window, connection);

        titleLabel.setText("Collection Statistics");
    }

    @Override public void refresh() {
        if (busy) {
            MessageDialog.openInformation(getShell(), "Busy", "Previous operation still running!");
            return;
        }

        documentOperations.loadCollectionStatistics(connection, database, collection, this);
        startStatus("Reading statistics", true, false);
        updatePending = false;
    }

    @Override public void setResult(AbstractQuery result, boolean loaded) {
        if (isDisposed()) return;
        super.setResult(result, loaded);
        viewHost.getTreeView().getTreeViewer().expandAll();
    }
}
