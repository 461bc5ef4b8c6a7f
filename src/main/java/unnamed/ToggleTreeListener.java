/*
 * Selection handler that asks the main window's navigator to open a collection, with no check of
 * the selected tab.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleTreeListener extends SelectionAdapter {
    final MainWindow owner;

    ToggleTreeListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        owner.navigator.openCollection();
    }
}
