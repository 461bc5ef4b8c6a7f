/*
 * Declares what the connection manager offers: opening, closing and disconnecting connections,
 * converting between URIs and connection info, and fetching details, collections and query
 * results. All methods except close, parseUri and buildUri may throw ConnectionException.
 */
package unnamed;

import java.util.List;

public interface ConnectionManager2 {
	
	public Connection2 openConnection(final ConnectionInfo2 info) throws ConnectionException;
	
	public void close(final Object connection);
	
	public boolean disconnect(final Connection2 connection, final boolean async) throws ConnectionException;
	
	public ConnectionInfo2 parseUri(final String uri);
	
	public String buildUri(final ConnectionInfo2 info, final boolean includeUser, final boolean includeTags);
	
	public ResultHolder getDetails(final ConnectionInfo2 info) throws ConnectionException;
	
	public ResultHolder getInfo(final Connection2 connection) throws ConnectionException;
	
	public List listCollections(final Connection2 connection, final String database) throws ConnectionException;
	
	public List queryEntries(final Connection2 connection, final String collection, final String search) throws ConnectionException;
}
