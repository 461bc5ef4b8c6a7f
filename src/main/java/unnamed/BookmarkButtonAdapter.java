/*
 * Selection listener for the bookmark tool item. Clicking the drop-down arrow opens the owner's
 * sortMenu under the item. A plain click, made while the panel has no current bookmark, asks for a
 * name and stores the current query as a new bookmark.
 */
package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class BookmarkButtonAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    BookmarkButtonAdapter(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    @Override
    public void widgetSelected(final SelectionEvent event) {
        if (event.detail == SWT.ARROW) {

            Rectangle rect = this.owner.bookmarkItem.getBounds();
            // Takes the bottom-left corner of the item and converts it from tool bar to display
            // coordinates, because Menu.setLocation expects display coordinates.
            Point pt = new Point(rect.x, rect.y + rect.height);
            pt = this.owner.toolBar.toDisplay(pt);
            this.owner.sortMenu.setLocation(pt.x, pt.y);
            this.owner.sortMenu.setVisible(true);

        } else {
            // A plain click does nothing while a bookmark is already set.
            if (this.owner.bookmark == null) {

                SavedQuery bookmark = this.owner.buildHistoryEntry();
                InputDialog dlg = new InputDialog(this.owner.getShell(), "Bookmark Query",
                    "Enter a name for this bookmark:", "", null);
                if (dlg.open() == Window.OK) {
                    bookmark.name = dlg.getValue();
                    // A null dialog value becomes an empty name; any other value has its
                    // surrounding spaces trimmed.
                    bookmark.name = (bookmark.name == null) ? "" : bookmark.name.trim();

                    // The stored bookmarks are read back first, then the new entry is added, then
                    // the list is written out. Cancelling the dialog skips all three steps and
                    // leaves the icon unchanged.
                    SavedQuery.loadBookmarks();
                    bookmark.addBookmark();
                    SavedQuery.saveBookmarks();

                    this.owner.updateBookmarkIcon(bookmark);
                }
            }
        }
    }
}
