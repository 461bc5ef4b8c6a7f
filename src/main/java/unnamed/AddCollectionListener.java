/*
 * Toolbar handler for the export dialog's add button: it asks for a collection name in a modal
 * input dialog and appends that name to the dialog's collection list.
 */
package unnamed;

import com.google.common.base.Strings;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddCollectionListener extends SelectionAdapter {

    final ExportCollectionsDialog dialog;

    AddCollectionListener(ExportCollectionsDialog d) {
        this.dialog = d;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        InputDialog newCollectionDialog = new InputDialog(this.dialog.getShell(),
                "Add Collection", "Enter Collection Name:", null, null);
        if (Window.OK == newCollectionDialog.open()) {
            String colName = newCollectionDialog.getValue();
            // Cancelling, or confirming an empty entry, adds nothing; a name already in the list
            // is added again.
            if (Strings.isNullOrEmpty(colName)) {
                return;
            }
            this.dialog.collectionList.add(colName);
        }
    }
}
