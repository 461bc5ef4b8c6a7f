package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PasteListener extends SelectionAdapter
{
    final MainWindow owner;

    PasteListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        final DocumentPanel collectionTab = owner.selectedCollectionTab();
        // Only collection tabs accept a paste; any other selection ignores the click.
        if (collectionTab != null)
        {
            collectionTab.paste();
        }
    }
}
