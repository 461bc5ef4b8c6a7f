package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CancelSelectionListener extends SelectionAdapter
{
    final MainWindow owner;

    CancelSelectionListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    public void widgetSelected(SelectionEvent e)
    {
        DocumentPanel collectionTab = owner.selectedCollectionTab();
        BasePanel statsTab = owner.selectedStatsTab();
        // A collection tab takes precedence over a stats tab; with neither selected the click does
        // nothing.
        if (collectionTab != null)
        {
            collectionTab.ensureVisible();
        }
        else if (statsTab != null)
        {
            statsTab.ensureVisible();
        }
    }
}
