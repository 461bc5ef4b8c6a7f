package unnamed;

class ReplicaSetStatusResultTask implements Runnable {
	final ResultHolder status;
	final ReplicaSetStatusQueryTask parent;
	ReplicaSetStatusResultTask(ReplicaSetStatusQueryTask t, ResultHolder status) {
		parent = t;
		this.status = status;
	}
	@Override
	public void run() {
		// Discards responses from a discovery that has since been superseded.
		if (parent.requestId != parent.owner.operationCounter) {
			return;
		}

		parent.owner.currentDialog.setMembers(status);
	}
}
