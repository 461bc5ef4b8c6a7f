/*
 * Supplies the Sort column text: the bookmark's sort, or an empty string for any element that is
 * not a SavedQuery.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class SortLabelProvider extends ColumnLabelProvider
{
	final BookmarkDialog dialog;
	
	SortLabelProvider(BookmarkDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public String getText(Object element)
	{
		if (!(element instanceof SavedQuery))
			return "";
		return ((SavedQuery) element).sort;
	}
}
