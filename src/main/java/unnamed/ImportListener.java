package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportListener extends SelectionAdapter
{
    final MainWindow owner;

    ImportListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Runs the owner's currently selected tab; the event itself is ignored.
     */
    @Override
    public void widgetSelected(SelectionEvent e)
    {
        owner.runSelectedTab();
    }
}
