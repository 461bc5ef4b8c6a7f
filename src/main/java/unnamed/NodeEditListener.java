/*
 * Selection handler for the edit-value item. It runs editSelection or onViewOpened on the selected
 * document tab, depending on its flags.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class NodeEditListener extends SelectionAdapter {
    final MainWindow owner;

    NodeEditListener(MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel collectionTab = owner.selectedCollectionTab();
        if (collectionTab != null) {
            final MenuState flags = collectionTab.getSelectionMenuFlags();
            // openEnabled is checked before saveEnabled, matching the label order in
            // EditValueMenuListener; with neither flag set, the click does nothing.
            if (flags.openEnabled) {
                collectionTab.editSelection();
            }
            else if (flags.saveEnabled) {
                collectionTab.onViewOpened();
            }
        }
    }
}
