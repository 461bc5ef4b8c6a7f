/*
 * Supplies the Query column text: the bookmark's query, or an empty string for any element that is
 * not a SavedQuery.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class QueryLabelProvider extends ColumnLabelProvider
{
	final BookmarkDialog dialog;
	
	QueryLabelProvider(BookmarkDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public String getText(Object element)
	{
		if (!(element instanceof SavedQuery))
			return "";
		return ((SavedQuery) element).query;
	}
}
