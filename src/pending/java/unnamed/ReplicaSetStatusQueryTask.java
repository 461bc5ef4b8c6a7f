package unnamed;

import org.eclipse.swt.widgets.Display;

class ReplicaSetStatusQueryTask implements Runnable {
	final ReplicaSetMember entry;
	final int requestId;
	final ReplicaSetMember replicaEntry;

	final ConnectionManager owner;
	ReplicaSetStatusQueryTask(ConnectionManager owner, ReplicaSetMember e, int requestId, ReplicaSetMember replicaSetEntry) {
	    this.owner = owner;
		this.entry = e;
		this.requestId = requestId;
		this.replicaEntry = replicaSetEntry;
	}

	@Override
	public void run() {
		try {
			final ResultHolder status = owner.connectionService
					.discoverMembers(entry);

			// An interrupted query posts nothing, so the dialog is left untouched.
			if (Thread.currentThread().isInterrupted())
				return;

			Display.getDefault().asyncExec(
					new ReplicaSetStatusResultTask(this, status));

		} catch (ConnectionException e) {
			// Failures also go to the UI thread, where they are filtered by request id as well.
			Display.getDefault().asyncExec(
					new ReplicaSetStatusErrorTask(this,e));
		}
	}
}
