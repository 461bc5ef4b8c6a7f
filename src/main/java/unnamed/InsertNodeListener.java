/*
 * Selection handler for the delete item of the edit menu. It runs deleteDocument or
 * deleteSelection on the selected document tab, depending on its flags.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertNodeListener extends SelectionAdapter {
    final MainWindow owner;

    InsertNodeListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            final MenuState flags = docTab.getSelectionMenuFlags();
            // The expand flag is checked first, matching the label order in EditValueMenuListener.
            // If neither flag is set, nothing is deleted.
            if (flags.expandEnabled) {
                docTab.deleteDocument();
            }
            else if (flags.copyRangeEnabled) {
                docTab.deleteSelection();
            }
        }
    }
}
