/*
 * Shows a help popup about the bit precision of a 2d index next to precisionLabel when the mouse
 * button is released on the watched widget.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class Geo2dPrecisionHelpMouseListener extends MouseAdapter {

    final Label precisionLabel;
    final IndexEditor dialog;

    Geo2dPrecisionHelpMouseListener(IndexEditor dialog, Label precisionLabel) {
        this.dialog = dialog;
        this.precisionLabel = precisionLabel;
    }

    public void mouseUp(final MouseEvent e) {
        // No popup is shown when the widget's data is the string "exited".
        if ("exited".equals(e.widget.getData())) {
            return;
        }
        String message = "By default, a 2d index on legacy coordinate pairs uses 26 bits of precision, which is roughly equivalent to 60 centimeters of precision using the default range of -180 to 180. " +
                "Precision is measured by the size in bits of the geohash values used to store location data. You can configure geospatial indexes with up to 32 bits of precision.";
        // The popup is 400 by 200 and opens near precisionLabel over the dialog's shell. It is
        // made visible and focused only after showPopupNear returns it.
        Shell shell = PopupHelper.showPopupNear(dialog.getShell(), message, 400, 200, precisionLabel);
        shell.setVisible(true);
        shell.setFocus();
    }

}
