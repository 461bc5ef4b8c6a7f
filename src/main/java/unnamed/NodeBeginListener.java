/*
 * Selection handler that toggles the selected document tab's side panel; if selectedCollectionTab
 * gives null, the click is ignored without effect.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeBeginListener extends SelectionAdapter {
    final MainWindow owner;

    NodeBeginListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            docTab.toggleSidePanel();
        }
    }
}
