/*
 * Reports the outcome of an index-properties request: nothing when the inherited message is empty,
 * otherwise an error dialog and a status reset.
 */
package unnamed;

class IndexPropertiesResultTask extends TaskCallback {
	IndexPropertiesResultTask(MongoDocumentOperations owner, ClientView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		// Returns early once the view is disposed, since it can no longer be updated.
		if (view.isDisposed()) return;
		if (!message.isEmpty()) {
			view.showError("Index Properties", message);
			view.resetStatus();
		}
	}

	final ClientView view;
	final MongoDocumentOperations owner;
}
