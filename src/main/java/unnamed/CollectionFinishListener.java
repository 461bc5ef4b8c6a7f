/*
 * Selection handler that forwards a click to the selected GridFS tab's editMetaData; if
 * selectedGridFsTab gives null, the click is ignored without effect.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CollectionFinishListener extends SelectionAdapter {
    final MainWindow owner;

    CollectionFinishListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final GridFsBrowser filesTab = owner.selectedGridFsTab();
        if (filesTab != null) {
            filesTab.editMetaData();
        }
    }
}
