/*
 * Mouse listener for a label. On release, unless the label's data is "exited", it calls the
 * panel's onShow and then expandSelected(false).
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class FirstLabelMouseAdapter extends MouseAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    final Label label;

    /** Constructor */
    FirstLabelMouseAdapter(QueryPanel owner, final Label label) {
        this.owner = owner;
        this.label = label;
    }

    /** @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent) */
    public void mouseUp(MouseEvent event) {
        // Calling equals on the literal tolerates null data, which counts as active and lets the
        // click through.
        if ("exited".equals(this.label.getData())) {
            return;
        }

        this.owner.onShow();
        this.owner.expandSelected(false);
    }
}
