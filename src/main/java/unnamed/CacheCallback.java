/*
 * Wraps a listener so each new connection that has a client is recorded in the cache with count
 * one before the wrapped listener runs.
 */
package unnamed;

class CacheCallback implements ConnectionPairListener {
	final ConnectionPairListener delegate;
	final ConnectionCache cache;
	
	CacheCallback(final ConnectionCache cache, final ConnectionPairListener delegate) {
		this.cache = cache;
		this.delegate = delegate;
	}
	
	@Override
	public void handle(Connection2 previous, Connection2 current) {
		if (current.getClient() != null) {
			cache.refCounts.put(current, 1);
		}
		delegate.handle(previous, current);
	}
}
