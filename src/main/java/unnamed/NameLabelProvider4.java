/*
 * Label provider for the Name column: a connection's name, or an empty cell for null or
 * non-connection elements.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameLabelProvider4 extends ColumnLabelProvider
{
	final ConnectionManagerDialog dialog;
	NameLabelProvider4(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public String getText(Object element)
	{
		if (element == null || !(element instanceof ConnectionInfo2))
			return "";
		
		return ((ConnectionInfo2) element).getName();
	}										
}
