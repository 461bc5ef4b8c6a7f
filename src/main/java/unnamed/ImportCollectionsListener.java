package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Database menu "Import Collections...": imports into the database selected in the navigator, as
 * the tree's database item does.
 */
class ImportCollectionsListener extends SelectionAdapter
{
    final MainWindow owner;

    ImportCollectionsListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    public void widgetSelected(SelectionEvent e)
    {
        owner.navigator.showDatabaseOptions();
    }
}
