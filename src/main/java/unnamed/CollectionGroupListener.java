/*
 * Selection handler that asks the selected GridFS tab to save its selected files to disk; if
 * selectedGridFsTab gives null, the click is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CollectionGroupListener extends SelectionAdapter {
    final MainWindow owner;

    CollectionGroupListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final GridFsBrowser filesTab = owner.selectedGridFsTab();
        if (filesTab != null) {
            filesTab.saveSelectedToDisk();
        }
    }
}
