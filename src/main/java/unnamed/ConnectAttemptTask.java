package unnamed;

import org.eclipse.swt.widgets.Shell;

class ConnectAttemptTask implements Runnable {
	final ConnectionManager owner;
	final ConnectionInfo2 entry;
	final Shell shell;
	final ConnectionPairListener callback;
	final Connection2 connection;
	ConnectAttemptTask(ConnectionManager owner, ConnectionInfo2 e, Shell s, ConnectionPairListener callback, 
			Connection2 con) {
		this.owner = owner;
		this.entry = e;
		this.shell = s;
		this.callback = callback;
		this.connection = con;
	}
	@Override
	public void run() {
		Connection2 result = null;
		try {
			result = owner.connectionService.openConnection(entry);
		} catch (ConnectionException e) {
			// Returning here keeps the success task from also being posted for a failed attempt.
			shell.getDisplay().asyncExec(new ShowConnectionErrorTask(this));
			return;
		}

		shell.getDisplay().asyncExec(new ConnectSuccessTask(this,result));
	}
}
