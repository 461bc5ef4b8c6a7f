/*
 * An open event on rows of the assigned actions table unassigns them. It uses the same
 * moveToAvailable path as the "<" button.
 */
package unnamed;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

class UnassignOpenListener implements IOpenListener {

    final ResourceDialog dialog;

    UnassignOpenListener( ResourceDialog resourceDialog) {
        dialog = resourceDialog;
    }

    @Override
    public void open(OpenEvent arg0) {
        dialog.moveToAvailable();
    }
}
