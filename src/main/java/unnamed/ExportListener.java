package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportListener extends SelectionAdapter
{
    final MainWindow owner;

    ExportListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Saves the owner's currently selected tab; the event itself is ignored.
     */
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        owner.saveSelectedTab();
    }
}
