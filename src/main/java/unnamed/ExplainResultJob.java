/*
 * UI callback after an explain request: it shows the filled result node, or an error if the task
 * left a message, then resets the status.
 */
package unnamed;

class ExplainResultJob extends TaskCallback {
	final ClientView view;
	final AbstractQuery resultNode;
	final MongoDocumentOperations documentOperations;

	ExplainResultJob(MongoDocumentOperations documentOperations, ClientView view, AbstractQuery resultNode) {
		this.documentOperations = documentOperations;
		this.view = view;
		this.resultNode = resultNode;
	}

	@Override
	public void run() {
		if (view.isDisposed()) {
			return;
		}

		// An empty message means the explain job succeeded and resultNode already holds its plan
		// document.
		if (message.isEmpty()) {
			view.setResult(resultNode, false);
		} else {
			view.showError("Explain Query", "Couldn't retrieve query explanation:\n\n" + message);
		}

		view.resetStatus();
	}
}
