/*
 * Mouse listener for a label. When the button is released, it makes the owning QueryPanel call
 * onShow and then onDocumentMoved.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class ActionLabelAdapter extends MouseAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    final Label label;

    /** Constructor */
    ActionLabelAdapter(QueryPanel owner, final Label label) {
        this.owner = owner;
        this.label = label;
    }

    /** @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent) */
    public void mouseUp(MouseEvent event) {
        // If the label's data is the string "exited", the release is ignored and neither panel
        // call runs.
        if ("exited".equals(this.label.getData())) {
            return;
        }

        this.owner.onShow();
        this.owner.onDocumentMoved();
    }
}
