package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StopSelectionListener extends SelectionAdapter
{
    final MainWindow owner;

    StopSelectionListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    public void widgetSelected(SelectionEvent e)
    {
        DocumentPanel collectionTab = owner.selectedCollectionTab();
        BasePanel statsTab = owner.selectedStatsTab();
        // A collection tab wins over a stats tab; with a GridFS tab or no selection the click does
        // nothing.
        if (collectionTab != null)
        {
            collectionTab.setReadOnly(false);
        }
        else if (statsTab != null)
        {
            statsTab.setReadOnly(false);
        }
    }
}
