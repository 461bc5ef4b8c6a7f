/*
 * Selection handler that calls collapseSelected with false on the selected document tab; if
 * selectedCollectionTab gives null, the click is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeFilterOffListener extends SelectionAdapter {
    final MainWindow owner;

    NodeFilterOffListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            docTab.collapseSelected(false);
        }
    }
}
