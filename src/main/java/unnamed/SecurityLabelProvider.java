/*
 * Builds the Security column text from a connection's authentication, SSL and SSH flags, leaving
 * it blank for null or foreign elements.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class SecurityLabelProvider extends ColumnLabelProvider
{
	final ConnectionManagerDialog dialog;
	SecurityLabelProvider(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public String getText(Object element)
	{
		if (element == null || !(element instanceof ConnectionInfo2))
			return "";
		
		ConnectionInfo2 ci = (ConnectionInfo2) element;
		// Parts are appended in fixed order, each ending in a space; e.g. authentication plus SSH
		// gives "user @ db (SSH) ", and no flags give "".
		String s = "";
		
		if (ci.isUseAuthentication())
		{
			s += ci.getUserName() + " @ " + ci.getUserDB() + " ";
		}
		if (ci.isUseSSL())
		{
			s += "(SSL) ";
		}
		if (ci.isUseSSH())
		{
			s += "(SSH) ";
		}
		
		return s;

	}
}
