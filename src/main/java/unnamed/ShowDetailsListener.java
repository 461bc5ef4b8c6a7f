/*
 * Selection handler that calls the main window's openDatabaseStats, with no check of the selected
 * tab or any other state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowDetailsListener extends SelectionAdapter {
    final MainWindow owner;

    ShowDetailsListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.openDatabaseStats();
    }
}
