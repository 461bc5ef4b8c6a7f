/*
 * Handler for the ">" button. It moves the actions selected in the available table of
 * ResourceDialog into the assigned table.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AssignListener extends SelectionAdapter {

    final ResourceDialog dialog;

    AssignListener( ResourceDialog parentDlg ){
        super();
        dialog = parentDlg;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        dialog.moveToAssigned();
    }
}
