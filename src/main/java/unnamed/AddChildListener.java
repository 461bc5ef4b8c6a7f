/*
 * Selection handler that finds the selected document tab and, if there is one, runs one of three
 * tab actions picked from that tab's current MenuState flags.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddChildListener extends SelectionAdapter {
    final MainWindow owner;

    AddChildListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            final MenuState flags = docTab.getSelectionMenuFlags();
            // The flags are tested in a fixed order, so when more than one is set the first one
            // wins; when none is set the click does nothing.
            if (flags.deleteEnabled) {
                docTab.onNodeExpanded();
            }
            else if (flags.duplicateEnabled) {
                docTab.addElementOrField();
            }
            else if (flags.renameEnabled) {
                docTab.onViewReloaded();
            }
        }
    }
}
