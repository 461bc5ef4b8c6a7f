package unnamed;

import org.eclipse.swt.widgets.Display;

class ReplicaSetStatusQueryTask implements Runnable {
	final ConnectionInfo2 entry;
	final int requestId;
	final ConnectionInfo2 replicaEntry;

	final ConnectionManager owner;
	ReplicaSetStatusQueryTask(ConnectionManager owner, ConnectionInfo2 e, int requestId, ConnectionInfo2 replicaSetEntry) {
	    this.owner = owner;
		this.entry = e;
		this.requestId = requestId;
		this.replicaEntry = replicaSetEntry;
	}

	@Override
	public void run() {
		try {
			final ResultHolder status = owner.connectionService
					.getDetails(entry);

			// An interrupted thread posts nothing, so the dialog gets neither members nor an
			// error.
			if (Thread.currentThread().isInterrupted())
				return;

			Display.getDefault().asyncExec(
					new ReplicaSetStatusResultTask(this, status));

		} catch (ConnectionException e) {
			Display.getDefault().asyncExec(
					new ReplicaSetStatusErrorTask(this,e));
		}
	}
}
