package unnamed;

import ch.ethz.ssh2.ConnectionMonitor;

import org.eclipse.swt.widgets.Display;

/**
 * <code>ConnectionLostListener</code> is a {@link ConnectionMonitor} which checks for the reason why the underlying SshConnection was closed. If the
 * underlying {@link ch.ethz.ssh2.Connection} termination was not caused by the user, the user is informed.
 */
final class ConnectionLostListener implements ConnectionMonitor
{
	/**
	 * Display a dialog to inform the user that the SSH connection was lost.
	 *
	 * @param reason the reason why the connection was terminated.
	 */
	public void connectionLost( final Throwable reason )
	{
		// An exact message match identifies a user-requested close. Any other reason, or different
		// wording, shows the dialog, as does a null message.
		if ( "Closed due to user request.".equals( reason.getMessage() ) )
		{
			// This is the user, just close and don't care...
			return;
		}

		// Ask the GUI to display a dialog.
		Display.getDefault().asyncExec( new ConnectionLostDialog( this, reason ) );
	}
}
