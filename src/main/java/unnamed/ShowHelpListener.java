package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowHelpListener extends SelectionAdapter
{
    final MainWindow owner;

    ShowHelpListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Opens the server status view; the event details are not read.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.openServerStatus();
    }
}
