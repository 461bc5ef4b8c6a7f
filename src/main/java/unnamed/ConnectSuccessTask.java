package unnamed;

/**
 * UI-thread half of a successful ConnectAttemptTask.
 */
class ConnectSuccessTask implements Runnable {
	final ConnectAttemptTask parent;
	final Connection2 result;
	ConnectSuccessTask(ConnectAttemptTask t, Connection2 result) {
		parent = t;
		this.result = result;
	}
	@Override
	public void run() {
		parent.callback.handle(parent.connection, result);
	}
}
