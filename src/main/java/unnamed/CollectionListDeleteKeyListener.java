/*
 * Removes every selected entry from the export dialog's collection list when the delete key is
 * pressed while the list has focus.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class CollectionListDeleteKeyListener extends KeyAdapter {

    final ExportCollectionsDialog dialog;

    CollectionListDeleteKeyListener(ExportCollectionsDialog d) {
        this.dialog = d;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.keyCode == 127) {
            // Stops the list from handling the key any further.
            e.doit = false;
            // delete key pressed
            this.dialog.collectionList.remove(this.dialog.collectionList.getSelectionIndices());
        }
    }
}
