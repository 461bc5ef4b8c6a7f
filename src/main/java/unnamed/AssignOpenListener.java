/*
 * An open event on rows of the available actions table assigns them. It uses the same
 * moveToAssigned path as the ">" button.
 */
package unnamed;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

class AssignOpenListener implements IOpenListener {

    final ResourceDialog dialog;

    AssignOpenListener( ResourceDialog resourceDialog) {
        dialog = resourceDialog;
    }

    @Override
    public void open(OpenEvent arg0) {
        dialog.moveToAssigned();
    }
}
