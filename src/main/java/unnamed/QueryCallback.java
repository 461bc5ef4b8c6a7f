/*
 * Completion callback for a document retrieval. Done, interrupted and error outcomes all go
 * through finish, which sets the owning runner's done flag and combines the retrieved children
 * with the update-only option. It then names the result database.collection and hands it to the
 * CombineCallback; errors are reported as interrupted.
 */
package unnamed;

class QueryCallback implements RetrievalCallback {
	final QueryRunner owner;
	final boolean updateOnly;
	final String databaseName;
	final String collectionName;
	final CombineCallback handler;
	
	QueryCallback(QueryRunner owner, boolean opt, String dbName, String collName, CombineCallback handler) {
		this.owner = owner;
		this.updateOnly = opt;
		this.databaseName = dbName;
		this.collectionName = collName;
		this.handler = handler;
	}	
	
	@Override
	public void onDone(AbstractQuery info) {
    	finish(info, false);
	}

	@Override
	public void onInterrupted(AbstractQuery info) {
    	finish(info, true);
	}

	@Override
	public void onError(AbstractQuery info, String message, boolean expected) {
    	finish(info, true);
	}
	
	private void finish(AbstractQuery info, boolean interrupted) {
		owner.done = true;
		DocumentNode x = CombineTask.combine(info.getResult().getChildren(), updateOnly);
		x.setName(databaseName + "." + collectionName);
		handler.onComplete(x, interrupted);
	}
}
