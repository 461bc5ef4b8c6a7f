package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenRecentListener extends SelectionAdapter
{
    final MainWindow owner;

    OpenRecentListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Delegates to the owner's navigator, the same as opening a document.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.navigator.viewCollection();
    }
}
