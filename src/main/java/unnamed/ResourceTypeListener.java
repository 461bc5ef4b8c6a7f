/*
 * Keeps the three resource radio buttons of ResourceDialog exclusive, since they sit in different
 * parent composites. It also enables the database and collection controls only while the database
 * radio is on.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class ResourceTypeListener extends SelectionAdapter {

    final ResourceDialog dialog;

    ResourceTypeListener(ResourceDialog parentDlg )
    {
        super();
        dialog = parentDlg;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Button selButton = (Button)e.widget;
        // Only a button that became selected clears the other two. The event of a button turning
        // off changes nothing here.
        if( selButton.getSelection()) {
            if(!dialog.anyResourceButton.equals(selButton))
                dialog.anyResourceButton.setSelection(false);
            if(!dialog.databaseButton.equals((selButton)))
                dialog.databaseButton.setSelection(false);
            if(!dialog.clusterButton.equals((selButton)))
                dialog.clusterButton.setSelection(false);
        }
        // Runs for every event, so the database group always follows the database radio's current
        // state.
        dialog.setEnabledRecursively(dialog.databaseGroup, dialog.databaseButton.getSelection());
    }
}
