/*
 * UI callback for a failed collection statistics request: it shows the error text and resets the
 * status, unless the view is already disposed.
 */
package unnamed;

class CollectionStatsErrorJob extends TaskCallback {
	final ClientView view;
	final MongoDocumentOperations documentOperations;

	CollectionStatsErrorJob(MongoDocumentOperations documentOperations, ClientView view) {
		this.documentOperations = documentOperations;
		this.view = view;
	}

	@Override
	public void run() {
		if (view.isDisposed()) {
			return;
		}

		// An empty message counts as success, so nothing is shown and the status is not reset on
		// this path.
		if (!message.isEmpty()) {
			view.showError("Collection Statistics", message);
			view.resetStatus();
		}
	}
}
