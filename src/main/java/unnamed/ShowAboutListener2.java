/*
 * Selection handler that calls the main window's showOperationsTitle, with no check of the
 * selected tab or any other state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowAboutListener2 extends SelectionAdapter {
    final MainWindow owner;

    ShowAboutListener2(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.showOperationsTitle();
    }
}
