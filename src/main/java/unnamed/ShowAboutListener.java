package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowAboutListener extends SelectionAdapter
{
    final MainWindow owner;

    ShowAboutListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Opens the server info view; the event details are not read.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.openServerInfo();
    }
}
