/*
 * Handler for the "<" button. It moves the actions selected in the assigned table of
 * ResourceDialog back to the available table.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UnassignListener extends SelectionAdapter {

    final ResourceDialog dialog;

    UnassignListener( ResourceDialog parentDlg ){
        super();
        dialog = parentDlg;
    }


    @Override
    public void widgetSelected(SelectionEvent arg0) {
        dialog.moveToAvailable();
    }

}
