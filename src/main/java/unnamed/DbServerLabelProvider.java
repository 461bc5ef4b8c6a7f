/*
 * Label provider for the DB Server column: a connection's short string, or an empty cell for null
 * or non-connection elements.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class DbServerLabelProvider extends ColumnLabelProvider
{
	final ConnectionManagerDialog dialog;
	DbServerLabelProvider(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public String getText(Object element)
	{
		if (element == null || !(element instanceof ConnectionInfo2))
			return "";
		
		return ((ConnectionInfo2) element).toShortString();

	}
}
