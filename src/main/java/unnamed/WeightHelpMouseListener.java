/*
 * Shows a help popup about text index field weights next to weightLabel when the mouse button is
 * released on the watched widget.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class WeightHelpMouseListener extends MouseAdapter {

    final Label weightLabel;
    final IndexEditor dialog;

    WeightHelpMouseListener(IndexEditor dialog, Label weightLabel) {
        this.dialog = dialog;
        this.weightLabel = weightLabel;
    }

    public void mouseUp(final MouseEvent e) {
        // No popup is shown when the widget's data is the string "exited".
        if ("exited".equals(e.widget.getData())) {
            return;
        }
        String message = "For a text index, the weight of an indexed field denotes the significance of the field relative to the other indexed fields.\n" +
                "The default weight is 1 for the indexed fields.\n" +
                "\n" +
                "WARNING\n" +
                "Choose the weights carefully in order to prevent the need to reindex.";
        // The popup is 400 by 200 and opens near weightLabel over the dialog's shell. It is made
        // visible and focused only after showPopupNear returns it.
        Shell shell = PopupHelper.showPopupNear(dialog.getShell(), message, 400, 200, weightLabel);
        shell.setVisible(true);
        shell.setFocus();
    }

}
