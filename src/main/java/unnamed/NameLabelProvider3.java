/*
 * Supplies the Name column text: the bookmark's name, or an empty string for any element that is
 * not a SavedQuery.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider3 extends ColumnLabelProvider
{
	final BookmarkDialog dialog;
	
	NameLabelProvider3(BookmarkDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public String getText(Object element)
	{
		if (!(element instanceof SavedQuery))
			return "";
		return ((SavedQuery) element).name;
	}
}
