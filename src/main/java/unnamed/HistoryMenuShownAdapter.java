/*
 * Rebuilds the owner's runMenu from the current query history each time the menu is shown. Old
 * items are disposed first, then the optional manager entries are added, then one item per saved
 * query.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class HistoryMenuShownAdapter extends MenuAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    HistoryMenuShownAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.MenuAdapter#menuShown(org.eclipse.swt.events.MenuEvent) */
    public void menuShown(MenuEvent e) {

        MenuItem[] menuItems = this.owner.runMenu.getItems();
        for (MenuItem menuItem : menuItems) {
            menuItem.dispose();
        }

        // BookmarkDropdownAdapter sets menuBelow to true before opening this menu. The History
        // Manager entry and its separator are added only while the flag is true.
        if (this.owner.menuBelow) {
            final MenuItem managerItem = new MenuItem(this.owner.runMenu, SWT.NONE);
            managerItem.setText("&History Manager...");
            managerItem.addSelectionListener(new HistoryManagerAdapter(this));

            new MenuItem(this.owner.runMenu, SWT.SEPARATOR);
        }

        // An empty history shows one disabled placeholder item, so the menu always has at least
        // one entry.
        if (SavedQuery.getHistory().size() == 0) {

            MenuItem item = new MenuItem(this.owner.runMenu, SWT.NONE);
            item.setText("<no query history yet>");
            item.setEnabled(false);

        } else {
            SavedQuery.getHistory().forEach(savedQuery -> {
                MenuItem item = new MenuItem(this.owner.runMenu, SWT.NONE);
                item.setText(savedQuery.toString());
                item.addSelectionListener(new HistoryItemAdapter(this, savedQuery));
            });
        }
    }
}
