/*
 * Menu item listener bound to one saved bookmark. Choosing it focuses the owner's query text,
 * loads the bookmark into the panel with applyQuery, and passes the bookmark to
 * updateBookmarkIcon.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BookmarkItemAdapter extends SelectionAdapter {

    final SavedQuery bookmark;

    /** enclosing class instance */
    final BookmarkMenuShownAdapter adapter;

    /** Constructor */
    BookmarkItemAdapter(BookmarkMenuShownAdapter adapter, SavedQuery bookmark) {
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    /** @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
    @Override
    public void widgetSelected(SelectionEvent event) {
        this.adapter.owner.queryText.setFocus();
        this.adapter.owner.applyQuery(this.bookmark);
        this.adapter.owner.updateBookmarkIcon(this.bookmark);
    }
}
