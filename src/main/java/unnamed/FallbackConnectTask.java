package unnamed;

/**
 * Gives the callback a Connection2 built only from the entry, with its other two arguments null.
 */
class FallbackConnectTask implements Runnable {
	final ConnectionManager owner;
	final ConnectionPairListener callback;
	final Connection2 connection;
	final ConnectionInfo2 entry;
	
	FallbackConnectTask(final ConnectionManager owner,
			final ConnectionPairListener callback, final Connection2 connection,
			final ConnectionInfo2 e) {
		this.owner = owner;
		this.callback = callback;
		this.connection = connection;
		this.entry = e;
	}

	@Override
	public void run() {
		callback.handle(connection,new Connection2(entry, null, null));

	}

}
