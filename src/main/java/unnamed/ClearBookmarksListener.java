/*
 * Clears all bookmarks, then refreshes the table and re-evaluates the Use Bookmark button so that
 * it follows the changed selection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearBookmarksListener extends SelectionAdapter
{
	final BookmarkMenuListener owner;

	ClearBookmarksListener(BookmarkMenuListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent ev)
	{
		SavedQuery.clearBookmarks();
		owner.dialog.viewer.refresh(true, true);
		owner.dialog.selectionChanged();
	}
}
