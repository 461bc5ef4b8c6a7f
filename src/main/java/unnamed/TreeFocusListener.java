/*
 * Mirrors keyboard focus on the view's tree into the view's hasFocus field, which hasFocus()
 * reports to callers.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class TreeFocusListener extends FocusAdapter {

    final AbstractTreeView view;

    TreeFocusListener(AbstractTreeView view) {
        super();
        this.view = view;
    }

    @Override
    public void focusGained(FocusEvent e) {
        view.hasFocus = true;
    }

    @Override
    public void focusLost(FocusEvent e) {
        view.hasFocus = false;
    }
}
