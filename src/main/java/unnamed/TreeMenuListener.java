/*
 * Refills the task tree's context menu from the current selection each time it is about to be
 * shown, leaving the choice of items to the panel.
 */
package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;

class TreeMenuListener extends MenuAdapter
{
    final Menu menu;
    final OperationTreePanel panel;

    TreeMenuListener(OperationTreePanel panel, Menu menu)
    {
        this.panel = panel;
        this.menu = menu;
    }

    @Override
    public void menuShown(MenuEvent e)
    {
        panel.fillContextMenu(this.menu);
    }
}
