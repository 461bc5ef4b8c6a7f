/*
 * Shares connections by reference count kept in refCounts. getConnection reuses a cached
 * connection whose info id matches the requested one and raises its count. Otherwise it asks the
 * manager to connect, and CacheCallback stores the new connection at count one. release undoes one
 * acquisition, and shutdown closes every cached connection and empties the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

public class ConnectionCache {
	final private ConnectionManager provider;
	Map refCounts = new HashMap();
	
	public ConnectionCache(final ConnectionManager provider) {
		this.provider = provider;
	}
	
	public int acquire(Connection2 connection) {
		if (connection == null) return 0;
		Integer refCount = (Integer) refCounts.get(connection);
		refCount = refCount == null ? 1 : refCount + 1;
		refCounts.put(connection, refCount);
		return refCount;
	}
	
	/**
	 * Count 3 becomes 2 and the connection stays open; count 1, or a connection missing from the
	 * map, is removed and closed.
	 */
	public int release(Connection2 connection) {
		if (connection == null) return 0;
		Integer refCount = (Integer) refCounts.get(connection);
		if (refCount != null && refCount != 1) {
			refCounts.put(connection, refCount - 1);
			return refCount - 1;
		} else {
			refCounts.remove(connection);
			provider.closeConnection(connection);
			return 0;
		}
	}
	
	public void getConnection(ConnectionInfo2 info, Shell owner, final ConnectionPairListener listener) {
		// With no info the listener is still called, with two nulls, so callers always get a
		// reply.
		if (info == null) {
			listener.handle(null, null);
			return;
		}
		
		for (Connection2 connection : (Set<Connection2>) refCounts.keySet()) {
			if (connection.getConnectionInfo().getId().equals(info.getId())) {
				acquire(connection);
				listener.handle(connection, connection);
				return;
			}
		}
		provider.connectWithSettings(info, owner, new CacheCallback(this, listener));
	}
	
	public void shutdown() {
		for (Connection2 connection : (Set<Connection2>) refCounts.keySet()) {
			provider.closeConnection(connection);
		}
		refCounts.clear();
	}
}
