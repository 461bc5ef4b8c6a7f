/*
 * Selection handler that calls collapseAllNodes on the selected document tab or, if there is none,
 * on the selected shell tab. Both are looked up first, and the document tab takes priority.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeExpandListener extends SelectionAdapter {
    final MainWindow owner;

    NodeExpandListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        final CurrentOperationsView shellTab = owner.selectedIntelliShellTab();
        if (docTab != null) {
            docTab.collapseAllNodes();
        }
        else if (shellTab != null) {
            shellTab.collapseAllNodes();
        }
    }
}
