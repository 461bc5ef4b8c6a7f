/*
 * UI callback after a document count. It reports the number in the shared count array, or an error
 * when the task left a message, then resets the status.
 */
package unnamed;

class DocumentCountResultJob extends TaskCallback {
	final ClientView view;
	final int[] countHolder;
	final MongoDocumentOperations documentOperations;

	DocumentCountResultJob(MongoDocumentOperations documentOperations, ClientView view, int[] countHolder) {
		this.documentOperations = documentOperations;
		this.view = view;
		this.countHolder = countHolder;
	}

	@Override
	public void run() {
		if (view.isDisposed()) {
			return;
		}

		if (message.isEmpty()) {
			// With countHolder[0] equal to 42, this shows "42 documents found matching your search
			// criteria".
			view.showInfo("Document Count", "" + countHolder[0] + " documents found " + "matching your search criteria");
		} else {
			view.showError("Document Count", "Couldn't determine document count:\n\n" + message);
		}

		// The status is reset on both success and failure, but not when the view is disposed.
		view.resetStatus();
	}
}
