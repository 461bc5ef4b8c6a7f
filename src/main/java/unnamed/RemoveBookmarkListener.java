/*
 * Remove action in the bookmark context menu; it removes all selected rows through the dialog, as
 * the Delete key does.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemoveBookmarkListener extends SelectionAdapter
{
	final BookmarkMenuListener owner;

	RemoveBookmarkListener(BookmarkMenuListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent ev)
	{
		owner.dialog.removeSelected();
	}
}
