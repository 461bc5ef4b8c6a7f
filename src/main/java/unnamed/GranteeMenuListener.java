/*
 * Rebuilds the grantee table's context menu each time it is about to show, so item states match
 * the current selection. It adds Open User, enabled for exactly one selected row, and Remove,
 * enabled for one or more rows with Delete as its accelerator. Both items reach the dialog through
 * this listener's dialog field.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableItem;

class GranteeMenuListener extends MenuAdapter {
        final Menu menu;
        final RoleEditDialog dialog;

        GranteeMenuListener(RoleEditDialog dialog, Menu menu) {
            this.dialog = dialog;
            this.menu = menu;
        }
        public void menuShown(MenuEvent e) {
            // Old items are disposed first, or each showing would append another pair.
            MenuItem[] oldItems = menu.getItems();
            for (MenuItem i : oldItems) {
                i.dispose();
            }
            TableItem[] selectedItems = dialog.granteesTable.getSelection();
            if (selectedItems == null)
                return;
            // With no rows selected, Remove is still added but greyed out.
            boolean disableAll = selectedItems.length == 0;

            AcceleratorMenuItem openItem = new AcceleratorMenuItem(menu, SWT.NONE);
            openItem.setText("Open User...");
            openItem.setEnabled(selectedItems.length == 1);
            openItem.addSelectionListener(new OpenGranteeListener(this));

            AcceleratorMenuItem removeItem = new AcceleratorMenuItem (menu, SWT.NONE);
            removeItem.setText ("Remove");
            removeItem.setEnabled(!disableAll);
            removeItem.setAccelerator(SWT.DEL);
            removeItem.addSelectionListener(new RemoveGranteeListener(this));
        }
    }
