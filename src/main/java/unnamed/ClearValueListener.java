/*
 * Selection handler that forwards a click to the selected document tab's onTextSelectionChanged;
 * if selectedCollectionTab gives null, the click is ignored.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearValueListener extends SelectionAdapter {
    final MainWindow owner;

    ClearValueListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            docTab.onTextSelectionChanged();
        }
    }
}
