package unnamed;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.LocalPortForwarder;
import ch.ethz.ssh2.log.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Represents and manages an open SSH session and the forwarded ports.
 * <p>
 * The {@link SshSessions} class manages the current <code>SshSession</code>s for the provided {@link ConnectionInfo2}s.
 * </p>
 * <p>
 * Use the {@link #forwardPort(String, int)} method to open SSH tunnels.
 * </p>
 */
public class SshSession
{
	/** The {@link Connection} which controls this session. */
	Connection connection;

	/** The cached port forwarders (tunnels). Uses the &lt;remoteUrl&gt;:&lt;remotePort&gt; as keys. */
	private final Map forwarders = Collections.synchronizedMap( new HashMap() );

	/**
	 * Creates a new <code>SshSession</code>.
	 */
	SshSession()
	{
		// SSH Logger debugging
		if ( Boolean.getBoolean( "DEBUG.SSH" ) )
		{
			// Enable the debug logger
			Logger.enabled = true;
		}
	}

	/**
	 * Forwards the port and returns the localPort of the tunnel.
	 *
	 * @param remoteUrl  the url of the remote server.
	 * @param remotePort the remote port.
	 *
	 * @return the localPort a local SSH tunnel was created on.
	 *
	 * @throws SshException if the SSH connection could not be created successfully.
	 */
	@SneakyThrows
	public int forwardPort( final String remoteUrl, final int remotePort ) throws SshException
	{
		// Key used to find the PortForwarders
		final String forwardingId = String.format( "%s:%d", remoteUrl, remotePort );

		// Lookup, creation and caching all run under the map's lock, so two threads cannot open
		// two tunnels for the same target.
		try
		{
			// Get or generate LocalPortForwarder
			synchronized ( forwarders )
			{
				// Lookup
				if ( forwarders.containsKey( forwardingId ) )
				{
					// A key mapped to null is treated as stale and replaced by a new tunnel below.
					final LocalPortForwarder forwarder = (LocalPortForwarder) forwarders.get( forwardingId );

					if ( null != forwarder )
					{
						// Fetch the port of the last tunnel.
						return forwarder.getLocalSocketAddress().getPort();
					}
					else
					{
						// Drop the stale entry.
						forwarders.remove( forwardingId );
					}
				}

				// Creation
				final LocalPortForwarder forwarder = connection.createLocalPortForwarder( 0, remoteUrl, remotePort );

				// The forwarder was created on local port 0, so the system picked a free port. It
				// is cached so later calls for the same target reuse that tunnel.
				forwarders.put( forwardingId, forwarder );

				// Fetch the port of the new tunnel.
				return forwarder.getLocalSocketAddress().getPort();
			}
		}
		catch ( final IOException error )
		{
			org.pmw.tinylog.Logger.error( error, "Failed to create the SSH tunnel. {}", error.getMessage() );

			// The message names both the tunnel target and the SSH host. @SneakyThrows lets the
			// checked SshException leave without a throws clause.
			final String errMsg = String.format(
			"Failed to create the SSH tunnel to %s:%d via %s:%d", remoteUrl, remotePort, this.connection.getHostname(), this.connection.getPort() );
			final SshException ht = new SshException( errMsg );
			ht.initCause( error );
			throw ht;
		}
		catch ( Exception e )
		{
			// Any other failure, including a session with no connection set, becomes a generic
			// SshException.
			org.pmw.tinylog.Logger.error( e, "SSH. " + "Unexpected exception." );

			final SshException ht = new SshException( "Failed to connect to the SSH Server." );
			ht.initCause( e );
			throw ht;
		}
	}

	/**
	 * Returns whether this session is open or not.
	 *
	 * @return whether this session is open or not.
	 */
	public boolean isOpen()
	{
		if ( null == connection )
		{
			// Unable to access connection
			return false;
		}

		try
		{
			// This test could fail if the underlying connection is closed.
			connection.getConnectionInfo();

			return true;
		}
		catch ( final IOException ioe )
		{
			// We currently assume that the underlying connection is closed.
			return false;
		}
	}

	/**
	 * Closes the underlying connection for this session and any ports forwarded by it.
	 */
	public void close()
	{
		// Forwarders can only be created through a connection, so without one there is nothing to
		// close.
		if ( null == connection )
		{
			return;
		}

		// Close all LocalPortForwarders
		synchronized ( forwarders )
		{
			// Tunnels are closed before the connection. A forwarder that fails to close is logged
			// and the rest still close.
			for ( final LocalPortForwarder forwarder : (Collection<LocalPortForwarder>) forwarders.values() )
			{
				try
				{
					forwarder.close();
				}
				catch ( final IOException ioe )
				{
					org.pmw.tinylog.Logger.error( ioe, "Failed to close a LocalPortForwarder. Don't care, closing entire connection anyway" );
				}
			}

			// Cleared so forwardPort does not hand out ports of closed tunnels.
			forwarders.clear();
		}

		connection.close();
	}
}
