/*
 * Mouse listener that calls viewSelectedFile on the GridFsBrowser on double-click, the same action
 * as F3.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ItemDoubleClickListener extends MouseAdapter {

    final GridFsBrowser view;

    ItemDoubleClickListener(GridFsBrowser view) {
        this.view = view;
    }

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        view.viewSelectedFile();
    }

}
