/*
 * Opens the bookmark manager dialog. If the user confirms with a chosen bookmark, it applies that
 * bookmark to the owning panel the same way choosing it from the bookmark menu does.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BookmarkManagerAdapter extends SelectionAdapter {

    /** enclosing class instance */
    final BookmarkMenuShownAdapter adapter;

    /** Constructor */
    BookmarkManagerAdapter(BookmarkMenuShownAdapter adapter) {
        this.adapter = adapter;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    @Override
    public void widgetSelected(SelectionEvent event) {
        // Bookmarks are reloaded before the dialog is built, so the dialog works on the current
        // stored list.
        SavedQuery.loadBookmarks();
        BookmarkDialog dialog = new BookmarkDialog(this.adapter.owner.getShell());
        if (dialog.open() == IDialogConstants.OK_ID) {
            SavedQuery bookmark = dialog.getChosenBookmark();
            // Pressing OK without choosing a bookmark leaves the panel unchanged.
            if (bookmark != null) {
                this.adapter.owner.queryText.setFocus();
                this.adapter.owner.applyQuery(bookmark);
                this.adapter.owner.updateBookmarkIcon(bookmark);
            }
        }
    }
}
