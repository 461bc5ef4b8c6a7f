/*
 * Selection handler that calls the main window's openRolesView, with no check of the selected tab
 * or any other state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowSearchListener extends SelectionAdapter {
    final MainWindow owner;

    ShowSearchListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.openRolesView();
    }
}
