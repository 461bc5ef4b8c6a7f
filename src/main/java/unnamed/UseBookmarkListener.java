/*
 * Use Bookmark action in the bookmark context menu; it takes the same path as the OK button,
 * through okPressed.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class UseBookmarkListener extends SelectionAdapter
{
	final BookmarkMenuListener owner;

	UseBookmarkListener(BookmarkMenuListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent ev)
	{
		owner.dialog.okPressed();
	}
}
