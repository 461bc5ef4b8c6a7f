package unnamed;

/**
 * <code>SshException</code> is the exception thrown for errors produced when trying to create or open an SSH connection.
 *
 * @see SshSessions
 */
public class SshException
	extends Exception
{

	/**
	 * Creates a new <code>SshException</code> with a message.
	 *
	 * @param message the exception message.
	 */
	public SshException( final String message )
	{
		// Only a message constructor exists, so callers attach the cause with initCause().
		super( message );
	}
}
