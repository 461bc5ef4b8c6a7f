/*
 * Rebuilds the owner's sortMenu each time the menu is shown. Old items are disposed, then a
 * Bookmark Manager entry is added, then a separator and one item per bookmark, labelled by its
 * toString.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class BookmarkMenuShownAdapter extends MenuAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    BookmarkMenuShownAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.MenuAdapter#menuShown(org.eclipse.swt.events.MenuEvent) */
    public void menuShown(MenuEvent e) {

        // Disposing every existing item first stops entries from piling up when the menu is opened
        // repeatedly.
        MenuItem[] menuItems = this.owner.sortMenu.getItems();
        for (MenuItem menuItem : menuItems) {
            menuItem.dispose();
        }

        MenuItem managerItem = new MenuItem(this.owner.sortMenu, SWT.NONE);
        managerItem.setText("&Bookmark Manager...");
        managerItem.addSelectionListener(new BookmarkManagerAdapter(this));

        // The separator is added only when at least one bookmark exists, so an empty list shows
        // just the manager entry.
        if (SavedQuery.getBookmarks().size() > 0) {
            new MenuItem(this.owner.sortMenu, SWT.SEPARATOR);
        }

        SavedQuery.getBookmarks().forEach(bookmark -> {
            MenuItem item = new MenuItem(this.owner.sortMenu, SWT.NONE);
            item.setText(bookmark.toString());
            item.addSelectionListener(new BookmarkItemAdapter(this, bookmark));
        });
    }
}
