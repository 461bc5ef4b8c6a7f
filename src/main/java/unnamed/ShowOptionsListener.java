/*
 * Selection handler that calls the main window's openAllStats, with no check of the selected tab
 * or any other state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowOptionsListener extends SelectionAdapter {
    final MainWindow owner;

    ShowOptionsListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.openAllStats();
    }
}
