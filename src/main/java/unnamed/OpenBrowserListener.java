/*
 * Selection handler that asks the main window's navigator to open its GridFS view, with no check
 * of the selected tab.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenBrowserListener extends SelectionAdapter {
    final MainWindow owner;

    OpenBrowserListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.navigator.openGridFsView();
    }
}
