/*
 * Selection handler that asks the selected GridFS tab to view its selected file; if
 * selectedGridFsTab gives null, the click is ignored and nothing else runs.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CollectionCheckListener extends SelectionAdapter {
    final MainWindow owner;

    CollectionCheckListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final GridFsBrowser filesTab = owner.selectedGridFsTab();
        if (filesTab != null) {
            filesTab.viewSelectedFile();
        }
    }
}
