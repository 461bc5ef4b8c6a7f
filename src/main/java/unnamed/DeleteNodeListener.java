/*
 * Selection handler that forwards a click to the selected document tab's onNodeCollapsed; if
 * selectedCollectionTab gives null, the click is ignored without effect.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DeleteNodeListener extends SelectionAdapter {
    final MainWindow owner;

    DeleteNodeListener(MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            docTab.onNodeCollapsed();
        }
    }
}
