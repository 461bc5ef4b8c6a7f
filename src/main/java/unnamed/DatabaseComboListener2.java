/*
 * Refills ResourceDialog's collection combo each time an entry is picked in its database combo.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DatabaseComboListener2 extends SelectionAdapter {

    final ResourceDialog dialog;

    DatabaseComboListener2( ResourceDialog parentDlg ){
        super();
        dialog = parentDlg;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        int selIdx = dialog.databaseCombo.getSelectionIndex();
        // getSelectionIndex gives -1 when no list item is selected, for example after typing. In
        // that case the collection list is left unchanged.
        if( selIdx >= 0 ) {
            String db = dialog.databaseCombo.getItem(selIdx);
            dialog.populateCollections(db);
        }
    }
}
