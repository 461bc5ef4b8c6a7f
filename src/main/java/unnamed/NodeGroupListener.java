/*
 * Selection handler that forwards a click to the selected document tab's onDocumentInserted; if
 * selectedCollectionTab gives null, the click is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeGroupListener extends SelectionAdapter {
    final MainWindow owner;

    NodeGroupListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            docTab.onDocumentInserted();
        }
    }
}
