package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveDocumentListener extends SelectionAdapter
{
    final MainWindow owner;

    SaveDocumentListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Saves through the owner's navigator; the event details are not used.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.navigator.showStatistics();
    }
}
