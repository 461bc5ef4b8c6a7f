package unnamed;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.crypto.PEMDecryptException;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.pmw.tinylog.Logger;

/**
 * <code>SshSessions</code> is used to create and track the current <code>SshSession</code>s for the provided {@link ConnectionInfo2}s.
 */
public class SshSessions
{
	/**
	 * The SSH address, port and user name to <code>SshSession</code> mapping.
	 * <p>
	 * Allows separate <code>SshSession</code>s for the same ssh server if the ssh user is different.
	 * </p>
	 */
	private static final Map sessionCache = Collections.synchronizedMap( new HashMap() );

	/**
	 * Returns the cached {@link SshSession} for the provided <code>ConnectionInfo</code>. A new session is created if none is cached or the cached one is
	 * no longer open.
	 * <p>
	 * Use the {@link SshSession#forwardPort(String, int)} method on the return value to fetch the local port of a corresponding SSH tunnel.
	 * </p>
	 *
	 * @param connectionInfo the <code>ConnectionInfo</code>.
	 *
	 * @return the cached or new SSH session.
	 *
	 * @see SshSession#forwardPort(String, int)
	 */
	private static SshSession getOrConnect( final ConnectionInfo2 connectionInfo ) throws SshException
	{
		// The user name is part of the key, so different users on the same host and port get
		// separate sessions.
		final String id = connectionInfo.getSshAddress() + connectionInfo.getSshPort() + connectionInfo.getSshUserName();

		// Create or get the session
		synchronized ( sessionCache )
		{
			// A cached entry that is null or no longer open is dropped and replaced by a new
			// connection.
			if ( sessionCache.containsKey( id ) )
			{
				// Check if we have to reconnect
				final SshSession previous = (SshSession) sessionCache.get( id );

				if ( null != previous && previous.isOpen() )
				{
					return previous;
				}

				sessionCache.remove( id );
			}

			// Cache the new session
			final SshSession session = connect( connectionInfo );
			// connect() runs while the cache lock is held, so other callers wait for the whole
			// handshake. A null result (SSH disabled) is cached too and is replaced on the next
			// call.
			sessionCache.put( id, session );
			return session;
		}
	}

	/**
	 * Creates and authenticates a new SSH session for the provided <code>ConnectionInfo</code>.
	 *
	 * @param connectionInfo the <code>ConnectionInfo</code>.
	 *
	 * @return the new session, or <code>null</code> if SSH is not used.
	 *
	 * @throws SshException if the session could not be created successfully.
	 * @see SshSession#forwardPort(String, int)
	 */
	@SneakyThrows
	public static SshSession connect( final ConnectionInfo2 connectionInfo ) throws SshException
	{
		// Check if SSH is used.
		if ( !connectionInfo.isUseSSH() )
		{
			// When SSH is disabled the caller gets null, not an exception.
			return null;
		}

		// Connect to the SSH server.
		Connection connection = null;
		// Starts true and changes only if an authentication call below returns false.
		boolean isAuthenticated = true;
		// Secrets are held in these variables so the finally block can blank them on every exit
		// path.
		char[] password = null;
		char[] sshPrivateKeyPassword = null;
		char[] privateKey = null;

		try
		{
			// A non-numeric port throws NumberFormatException before any socket is opened.
			final int port = Integer.parseInt( connectionInfo.getSshPort() );

			connection = new Connection( connectionInfo.getSshAddress(), port, "ExampleCo-SSH" );
			// 30000 ms each for the connect timeout and the key-exchange timeout.
			connection.connect( null, 30000, 30000 );

			// Authenticate according to the authentication mode
			switch ( connectionInfo.getSshAuthMode() )
			{
				case PASSWORD:
					password = connectionInfo.getSshPassword();
					isAuthenticated = connection
					.authenticateWithPassword( connectionInfo.getSshUserName(), new String( password ) );
				break;
				case PRIVATE_KEY:
					// Keys without a password use an empty array, which is passed on as an empty
					// string.
					sshPrivateKeyPassword = new char[0];

					if ( connectionInfo.isUseSshPrivateKeyPassword() )
					{
						sshPrivateKeyPassword = connectionInfo.getSshPrivateKeyPassword();
					}

					final File privateKeyFile = new File( PathUtils.resolveFromHome( connectionInfo.getSshPrivateKeyPath() ) );
					// The key file is read with the platform default charset.
					final String privateKeyString = Files
					.toString( privateKeyFile, Charset.defaultCharset() );

					// PuTTY keys are converted to a form the SSH library accepts. Other files are
					// passed on as read.
					if ( PuttyKeyConverter.isPuttyKey( new StringReader( privateKeyString ) ) )
					{
						final PuttyKeyConverter privateKeyConverter = new PuttyKeyConverter( new StringReader( privateKeyString ), new String( sshPrivateKeyPassword ) );

						privateKey = privateKeyConverter.toPrivateKey();
					}
					else
					{
						// Private key already in correct format.
						privateKey = privateKeyString.toCharArray();
					}

					// Authenticate with the private key and its password.
					isAuthenticated = connection
					.authenticateWithPublicKey( connectionInfo.getSshUserName(), privateKey, new String( sshPrivateKeyPassword ) );
			}
		}
		catch ( final NumberFormatException ne )
		{
			// Every handler closes the half-open connection before rethrowing, so a failed attempt
			// leaves no socket open.
			Logger.error( ne, "SSH. " + "Failed to convert the provided SSH port to a number." );
			if ( null != connection )
			{
				connection.close();
			}

			final SshException ht = new SshException( "The provided SSH port number is invalid." );
			ht.initCause( ne );
			throw ht;
		}
		catch ( SshException e )
		{
			// Most likely issues with the PuTTY key conversion
			Logger.error( e, "SSH. " + "Most likely issues with the PuTTY key conversion." );
			if ( null != connection )
			{
				connection.close();
			}

			// SshException is rethrown unchanged so the message from the key conversion is kept.
			throw e;
		}
		catch ( final SocketTimeoutException ste )
		{
			Logger.error( ste, "SSH. " + "Timeout" );
			if ( null != connection )
			{
				connection.close();
			}

			SshException ht = new SshException( "Timeout. " + ste.getMessage() );
			ht.initCause( ste );
			throw ht;
		}
		catch ( final IOException e )
		{
			Logger.error( e, "SSH. " + "IOException" );
			if ( null != connection )
			{
				connection.close();
			}

			String errmsg = "Failed to connect to the SSH server. " + e.getMessage();

			// A PEMDecryptException cause adds its own message to the text shown.
			if ( null != e.getCause() && e.getCause() instanceof PEMDecryptException )
			{
				errmsg += " " + e.getCause().getMessage();
			}

			SshException ht = new SshException( errmsg );
			ht.initCause( e );
			throw ht;
		}
		catch ( Exception e )
		{
			Logger.error( e, "SSH. " + "Unexpected exception." );
			if ( null != connection )
			{
				connection.close();
			}

			SshException ht = new SshException( "Failed to connect to the SSH Server." );
			ht.initCause( e );
			throw ht;
		}
		finally
		{
			// Make sure not to store the ssh password or private key in the memory.
			// Explicitly clear sensible information.
			if ( null != password )
			{
				// Overwritten on success and failure alike, because finally runs on every exit.
				Arrays.fill( password, ' ' );
			}
			if ( null != privateKey )
			{
				Arrays.fill( privateKey, ' ' );
			}
			if ( null != sshPrivateKeyPassword )
			{
				Arrays.fill( sshPrivateKeyPassword, ' ' );
			}
		}

		// Check authentication
		if ( false == isAuthenticated )
		{
			if ( null != connection )
			{
				connection.close();
			}

			// The connection is closed first so a rejected login does not leave a session open.
			throw new SshException( "Authentication failed." );
		}

		// Register the ConnectionListener
		final SshSession session = new SshSession();
		session.connection = connection;
		// The monitor tells the user when this connection drops, unless the drop was
		// user-requested.
		connection.addConnectionMonitor( new ConnectionLostListener() );

		return session;
	}
}
