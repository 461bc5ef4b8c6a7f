/*
 * Lets an AbstractTreeView subclass fill the tree's pop-up menu just before it is shown, by
 * calling populateMenu.
 */
package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class TreeMenuListener2 extends MenuAdapter {

    final AbstractTreeView view;

    TreeMenuListener2(AbstractTreeView view) {
        super();
        this.view = view;
    }

    @Override
    public void menuShown(MenuEvent e) {
        view.populateMenu();
    }
}
