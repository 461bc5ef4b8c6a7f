package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionListener extends SelectionAdapter
{
    final MainWindow owner;

    ReloadSelectionListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Reloads the owner's connection; the owner is fixed when the listener is built.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.connection.connectWithDialog();
    }
}
