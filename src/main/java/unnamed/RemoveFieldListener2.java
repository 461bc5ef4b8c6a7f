/*
 * Selection handler for the remove item of the edit menu. It runs onNodeRenamed on the selected
 * document tab only when that tab's flags allow removing a field or element.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveFieldListener2 extends SelectionAdapter {
    final MainWindow owner;

    RemoveFieldListener2(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        final DocumentPanel docTab = owner.selectedCollectionTab();
        if (docTab != null) {
            final MenuState state = docTab.getSelectionMenuFlags();
            // These are the same two flags EditValueMenuListener uses to enable and label the
            // remove item, so the click acts only when the item is enabled.
            if (state.moveEnabled || state.exportEnabled) {
                docTab.onNodeRenamed();
            }
        }
    }
}
