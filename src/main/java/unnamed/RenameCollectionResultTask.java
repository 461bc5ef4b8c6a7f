/*
 * Handles the outcome of a collection rename once its task ends. Nothing happens if the view is
 * disposed. On failure it shows an error and calls the owner's setRecordValue with the rename
 * request's document and a null value. In both cases it clears the status.
 */
package unnamed;

class RenameCollectionResultTask extends TaskCallback {
	RenameCollectionResultTask(MongoDocumentOperations owner, ClientView view, Connection2 connection, String databaseName, String collectionName, BsonNode renameRequest) {
		this.owner = owner;
		this.view = view;
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.renameRequest = renameRequest;
	}
	
	@Override
	public void run() {
		if (view.isDisposed()) return;
		if (!message.isEmpty()) {
			view.showError("Rename failed", message);
			// The connection, database and collection captured at construction identify the record
			// passed to setRecordValue.
			owner.setRecordValue(connection, databaseName, collectionName, view, renameRequest.getDocument(), null);
		}
		view.resetStatus();
	}

	final ClientView view;
	final Connection2 connection;
    final String databaseName; 
    final String collectionName;
    final BsonNode renameRequest;
	final MongoDocumentOperations owner;
}
