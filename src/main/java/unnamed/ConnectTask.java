package unnamed;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Checks whether the connection still works and reconnects if it doesn't.
 */
class ConnectTask implements Runnable {
	final Connection2 connection;
	final Shell shell;
	final ConnectionPairListener callback;
	final  ConnectionManager owner;

	ConnectTask(ConnectionManager owner, Connection2 c, Shell s,
			ConnectionPairListener callback) {
		this.owner = owner;
		this.connection = c;
		this.shell = s;
		this.callback = callback;
	}

	@Override
	public void run() {
		boolean success = false;
		try {
			// A thrown ConnectionException leaves success false, so it takes the same reconnect
			// path as a false return.
			success = owner.connectionService.disconnect(connection, false);
		} catch (ConnectionException e) {
			// treated as not connected
		}

		Connection2 result = null;
		if (!success) {
			// Incrementing operationCounter gives this reconnect a new request id, so result tasks
			// from older requests fail their id check.
			result = owner.connectOrReport(connection.connectionInfo,  ++owner.operationCounter, ConnectionAction.CONNECT, shell);
		}

		// If the service call succeeded the original connection is reused. Otherwise the reconnect
		// result is used, and it may be null; a null is still passed to the callback.
		result = success ? connection : result;
		Display.getDefault().asyncExec(new ConnectCallbackTask(this, result));
	}
}
