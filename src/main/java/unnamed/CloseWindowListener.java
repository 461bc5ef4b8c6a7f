package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseWindowListener extends SelectionAdapter
{
    final MainWindow owner;

    CloseWindowListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    /**
     * Disposing the shell also disposes its children; any later use of them throws SWTException.
     */
    public void widgetSelected(SelectionEvent e)
    {
        owner.shell.dispose();
    }
}
