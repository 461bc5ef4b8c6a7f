package unnamed;

/**
 * Passes the original connection and the check result, which may be null, to the callback.
 */
class ConnectCallbackTask implements Runnable {
	final Connection2 result;
	final ConnectTask task;
	ConnectCallbackTask(ConnectTask task, Connection2 result) {
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		task.callback.handle(task.connection, result);
	}
}
