/*
 * Shows a help popup about 2d index coordinate bounds next to boundsLabel when the mouse button is
 * released on the watched widget.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class Geo2dUpperBoundHelpMouseListener extends MouseAdapter {

    final Label boundsLabel;
    final IndexEditor dialog;

    Geo2dUpperBoundHelpMouseListener(IndexEditor dialog, Label boundsLabel) {
        this.dialog = dialog;
        this.boundsLabel = boundsLabel;
    }

    public void mouseUp(final MouseEvent e) {
        // No popup is shown when the widget's data is the string "exited".
        if ("exited".equals(e.widget.getData())) {
            return;
        }
        String message = "By default, a 2d index assumes longitude and latitude and has boundaries of -180 inclusive and 180 non-inclusive. " +
                "If documents contain coordinate data outside of the specified range, MongoDB returns an error.\n" +
                "You can build a 2d geospatial index with a location range other than the default by specifying a different lower and upper bound.";
        // The popup is 400 by 200 and opens near boundsLabel over the dialog's shell. It is made
        // visible and focused only after showPopupNear returns it.
        Shell shell = PopupHelper.showPopupNear(dialog.getShell(), message, 400, 200, boundsLabel);
        shell.setVisible(true);
        shell.setFocus();
    }

}
