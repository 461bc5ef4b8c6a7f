/*
 * Selection handler that asks the selected GridFS tab to remove its selected files; if
 * selectedGridFsTab gives null, the click is ignored without effect.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CollectionHashListener extends SelectionAdapter {
    final MainWindow owner;

    CollectionHashListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final GridFsBrowser filesTab = owner.selectedGridFsTab();
        if (filesTab != null) {
            filesTab.removeSelectedFiles();
        }
    }
}
