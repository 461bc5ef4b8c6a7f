/*
 * Handles the export dialog's remove toolbar button by deleting every selected entry from the
 * collection list; with no selection nothing changes.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveCollectionListener extends SelectionAdapter {

    final ExportCollectionsDialog dialog;

    RemoveCollectionListener(ExportCollectionsDialog d) {
        this.dialog = d;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        this.dialog.collectionList.remove(this.dialog.collectionList.getSelectionIndices());
    }
}
