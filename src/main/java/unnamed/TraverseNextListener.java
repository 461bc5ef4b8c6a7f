/*
 * On selection, asks the main window's tab folder to traverse with detail code 512;
 * TraversePreviousListener does the same with 256.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TraverseNextListener extends SelectionAdapter {
    final MainWindow mainWindow;

    TraverseNextListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        this.mainWindow.tabFolder.traverse(512);
    }
}
