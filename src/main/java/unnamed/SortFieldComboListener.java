/*
 * Calls navigateBack on the GridFsBrowser, then sets the view's sortKey from the entry chosen in
 * the sort combo.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class SortFieldComboListener extends SelectionAdapter {

    final GridFsBrowser view;
    final Combo sortCombo;

    SortFieldComboListener(GridFsBrowser view, Combo sortCombo) {
        this.view = view;
        this.sortCombo = sortCombo;
    }

    public void widgetSelected(SelectionEvent e) {
        view.navigateBack();
        // The mapping follows the combo order: index 0 clears the key, and indexes 1 to 6 choose
        // name, size, id, type, upload date and MD5. An index of -1 (nothing selected) or above 6
        // leaves sortKey unchanged, though navigateBack has already run.
        switch (sortCombo.getSelectionIndex()) {
        case 0:
            view.sortKey = null;
            break;
        case 1:
            view.sortKey = GridFsFileField.NAME;
            break;
        case 2:
            view.sortKey = GridFsFileField.SIZE;
            break;
        case 3:
            view.sortKey = GridFsFileField.ID;
            break;
        case 4:
            view.sortKey = GridFsFileField.TYPE;
            break;
        case 5:
            view.sortKey = GridFsFileField.UPLOAD_DATE;
            break;
        case 6:
            view.sortKey = GridFsFileField.MD5;
            break;
        default:
            break;
        }
    }

}
