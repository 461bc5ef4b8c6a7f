/*
 * Selection handler that calls expandSelected with false on the selected document tab; if
 * selectedCollectionTab gives null, the click is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeFilterOnListener extends SelectionAdapter {
    final MainWindow owner;

    NodeFilterOnListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            docTab.expandSelected(false);
        }
    }
}
