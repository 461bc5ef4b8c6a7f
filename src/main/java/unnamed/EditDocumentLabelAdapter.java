/*
 * Mouse listener for a label. On release it calls the panel's onShow and then
 * onTextSelectionChanged, but stops with an information dialog when the panel's selection flags
 * have collapseEnabled set to false.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class EditDocumentLabelAdapter extends MouseAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    final Label label;

    /** Constructor */
    EditDocumentLabelAdapter(QueryPanel owner, final Label label) {
        this.owner = owner;
        this.label = label;
    }

    /** @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent) */
    public void mouseUp(MouseEvent event) {
        // If the label's data is "exited", the release is ignored.
        if ("exited".equals(this.label.getData())) {
            return;
        }

        // onShow runs even when the dialog then stops the action.
        this.owner.onShow();

        if (!this.owner.getSelectionMenuFlags().collapseEnabled) {
            MessageDialog.openInformation(this.owner.getShell(), "Remove",
                "Please select the specific document to edit.");
            return;
        }

        this.owner.onTextSelectionChanged();
    }
}
