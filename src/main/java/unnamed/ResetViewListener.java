package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetViewListener extends SelectionAdapter
{
    final MainWindow owner;

    ResetViewListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Refreshes whichever tab the owner has selected; the event details are unused.
     */
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        owner.refreshSelectedTab();
    }
}
