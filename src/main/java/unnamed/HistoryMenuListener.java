/*
 * Rebuilds the history table's pop-up menu each time it opens. It offers Use Query, Remove and
 * Clear History items, whose listeners call back into the owning dialog through this object's
 * dialog field.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class HistoryMenuListener extends MenuAdapter {

    final Menu menu;

    final QueryHistoryDialog dialog;

    HistoryMenuListener(QueryHistoryDialog dialog, Menu contextMenu) {
        super();
        this.dialog = dialog;
        this.menu = contextMenu;
    }

    @Override
    public void menuShown(MenuEvent e) {
        // Items from the previous opening are disposed first, so entries never pile up.
        MenuItem[] items = menu.getItems();
        for (MenuItem item : items) {
            item.dispose();
        }
        TableItem[] selection = dialog.table.getSelection();
        // With no selection, the menu stays empty.
        if (selection == null || selection.length == 0) {
            return;
        }
        AcceleratorMenuItem menuItemOpen = new AcceleratorMenuItem(menu, SWT.NONE);
        menuItemOpen.setText("&Use Query");
        menuItemOpen.setAccelerator(SWT.CR);
        // Use Query applies to a single row only, matching the rule selectionChanged applies to
        // the OK button.
        menuItemOpen.setEnabled(selection.length == 1);
        menuItemOpen.addSelectionListener(new UseQueryMenuListener(this));

        menu.setDefaultItem(menuItemOpen);

        AcceleratorMenuItem menuItemRemove = new AcceleratorMenuItem(menu, SWT.NONE);
        menuItemRemove.setText("&Remove");
        menuItemRemove.setAccelerator(SWT.DEL);
        menuItemRemove.addSelectionListener(new RemoveMenuListener2(this));

        new MenuItem(menu, SWT.SEPARATOR);
        AcceleratorMenuItem menuItemSave = new AcceleratorMenuItem(menu, SWT.NONE);
        menuItemSave.setText("Clear &History");
        menuItemSave.addSelectionListener(new ClearHistoryMenuListener(this));
    }
}
