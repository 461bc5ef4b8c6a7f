/*
 * On selection, asks the main window to show its about information; the selection event itself is
 * not inspected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RefreshViewListener2 extends SelectionAdapter {
    final MainWindow mainWindow;

    RefreshViewListener2(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        this.mainWindow.showAbout();
    }
}
