package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunSelectionListener extends SelectionAdapter
{
    final MainWindow owner;

    RunSelectionListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    public void widgetSelected(SelectionEvent e)
    {
        final DocumentPanel collectionTab = owner.selectedCollectionTab();
        final GridFsBrowser gridFsTab = owner.selectedGridFsTab();
        final BasePanel statsTab = owner.selectedStatsTab();
        // Only the first non-null tab is acted on, in the order collection, GridFS, stats; with
        // none selected nothing happens.
        if (collectionTab != null)
        {
            collectionTab.setReadOnly(true);
        }
        else if (gridFsTab != null)
        {
            gridFsTab.copySelectionToClipboard();
        }
        else if (statsTab != null)
        {
            statsTab.setReadOnly(true);
        }
    }
}
