package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * <code>ConnectionLostDialog</code> is the <code>Runnable</code> which displays a {@link MessageDialog} for the {@link ConnectionLostListener} to notify the
 * user that the underlying connection has been closed.
 */
class ConnectionLostDialog
	implements Runnable
{
	/** The error to be shown. */
	final Throwable error;

	/** The listener which created this dialog. */
	final ConnectionLostListener listener;

	/**
	 * Creates a new dialog to notify the user that the connection was lost.
	 *
	 * @param listener the ConnectionLostListener which created this dialog.
	 * @param error    the error to be shown.
	 */
	ConnectionLostDialog( final ConnectionLostListener listener, final Throwable error )
	{
		this.listener = listener;
		this.error = error;
	}

	/**
	 * Displays the error.
	 */
	@Override
	public void run()
	{
		final Throwable cause = error;

		// SWT dialogs must run on the UI thread, which is why this is queued with
		// Display.asyncExec. A null parent shell leaves the dialog unparented.
		MessageDialog.openWarning( null, "ExampleCo " + AppInfo.getAppName() + " - SSH Connection Error", "The underlying SSH session was closed.\nExampleCo " + AppInfo
		.getAppName() + " will restore SSH sessions in a later release.\n" + "\n" + "Details: " + cause.getMessage() );
	}
}
