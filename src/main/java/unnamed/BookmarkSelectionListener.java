/*
 * Forwards every row selection change in the bookmark table to the dialog, which then enables or
 * disables Use Bookmark.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BookmarkSelectionListener extends SelectionAdapter
{
	final BookmarkDialog dialog;
	
	BookmarkSelectionListener(BookmarkDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void widgetSelected(SelectionEvent ev)
	{
		dialog.selectionChanged();
	}
}
