package unnamed;

class ReplicaSetStatusErrorTask implements  Runnable {
	final ConnectionException error;
	final ReplicaSetStatusQueryTask parent;
	ReplicaSetStatusErrorTask(ReplicaSetStatusQueryTask task,ConnectionException e) {
		parent =task;
		error = e;
	}
	
	@Override
	public void run() {
		if (parent.requestId != parent.owner.operationCounter) 
			return;
				
		// Reports the error against the replica entry, then clears the member list by passing
		// null.
		parent.owner.currentDialog.connect(parent.replicaEntry, error);
		parent.owner.currentDialog.setMembers(null);

	}

}
