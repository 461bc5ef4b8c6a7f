/*
 * Selection handler that calls collapseTree on the selected document tab or, if there is none, on
 * the selected shell tab. Both are looked up first, and the document tab wins if both exist.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeDeleteListener extends SelectionAdapter {
    final MainWindow owner;

    NodeDeleteListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        final CurrentOperationsView shellTab = owner.selectedIntelliShellTab();
        if (docTab != null) {
            docTab.collapseTree();
        }
        else if (shellTab != null) {
            shellTab.collapseTree();
        }
    }
}
