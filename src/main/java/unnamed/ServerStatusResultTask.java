/*
 * Reports the outcome of a server-status request: nothing when the inherited message is empty,
 * otherwise an error dialog followed by a status reset.
 */
package unnamed;

class ServerStatusResultTask extends TaskCallback {
	ServerStatusResultTask(MongoDocumentOperations owner, ClientView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		// Returns early once the view is disposed, since it can no longer be updated.
		if (view.isDisposed()) return;
		if (!message.isEmpty()) {
			view.showError("Server Status", message);
			view.resetStatus();
		}
	}

	final ClientView view;
	final MongoDocumentOperations owner;
}
