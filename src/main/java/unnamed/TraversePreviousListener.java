/*
 * On selection, asks the main window's tab folder to traverse with detail code 256, the
 * counterpart of TraverseNextListener's 512.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TraversePreviousListener extends SelectionAdapter {
    final MainWindow mainWindow;

    TraversePreviousListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        this.mainWindow.tabFolder.traverse(256);
    }
}
