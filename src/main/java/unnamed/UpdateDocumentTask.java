package unnamed;

/**
 * Replaces a document node in the view with the updated node given in
 * updatedNodes.
 * 
 *
 */
class UpdateDocumentTask extends TaskCallback {
	final ClientView view;
	final DocumentNode node;
	final DocumentNode[] updatedNodes;
  final MongoDocumentOperations controller;

	UpdateDocumentTask(MongoDocumentOperations controller, ClientView view, DocumentNode node, DocumentNode[] updatedNodes) {
	  this.controller = controller;
		this.view = view;
		this.node = node;
		this.updatedNodes = updatedNodes;
	}

	@Override
	public void run() {
		// early exit, if the view was disposed
      if (view.isDisposed())
        return;

      // Only the first entry of updatedNodes is used as the replacement.
      if (message.isEmpty()) {
        // replace node
        view.replaceDocument(node, updatedNodes[0]);
      } else {
        // notify statusbar
        view.showError("Updating Document", message);
      }
      view.resetStatus();
	}
}
