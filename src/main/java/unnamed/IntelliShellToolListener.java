package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toolbar IntelliShell button: opens IntelliShell for the node selected in the navigator, as the
 * tree's own IntelliShell items do.
 */
class IntelliShellToolListener extends SelectionAdapter
{
    final MainWindow owner;

    IntelliShellToolListener(MainWindow mainWindow) {
        owner = mainWindow;
    }

    public void widgetSelected(SelectionEvent e)
    {
        owner.navigator.showStatistics();
    }
}
