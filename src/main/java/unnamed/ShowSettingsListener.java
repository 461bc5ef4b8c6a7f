/*
 * Selection handler that calls the main window's importIntoTab, with no check of the selected tab
 * or any other state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowSettingsListener extends SelectionAdapter {
    final MainWindow owner;

    ShowSettingsListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.importIntoTab();
    }
}
