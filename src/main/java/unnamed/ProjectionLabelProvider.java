/*
 * Supplies the Projection column text: the bookmark's projection, or an empty string for any
 * element that is not a SavedQuery.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ProjectionLabelProvider extends ColumnLabelProvider
{
	final BookmarkDialog dialog;
	
	ProjectionLabelProvider(BookmarkDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public String getText(Object element)
	{
		if (!(element instanceof SavedQuery))
			return "";
		return ((SavedQuery) element).projection;
	}
}
