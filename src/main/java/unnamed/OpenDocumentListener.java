package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenDocumentListener extends SelectionAdapter
{
    final MainWindow owner;

    OpenDocumentListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Opens through the owner's navigator; the event details are not used.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.navigator.viewCollection();
    }
}
