package unnamed;

/**
 * Names an inserted document node and adds it to the result of the view.
 * 
 *
 */
class InsertNewDocumentTask extends TaskCallback {
	final ClientView view;
	final DocumentNode node;
  final MongoDocumentOperations controller;

	InsertNewDocumentTask(MongoDocumentOperations controller, ClientView view, DocumentNode node) {
	  this.controller = controller;
		this.view = view;
		this.node = node;
	}

	@Override
	public void run() {
		// early exit, if the view was disposed
      if (view.isDisposed())
        return;

      if (message.isEmpty()) {
        BsonValueConverter converter = new BsonValueConverter();
        // Example: counter 5 and _id text abc give "(5) {_id : abc}".
        node.setName("(" + view.nextDocumentCounter() + ") {_id : " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + converter.getFullName(node.getChildNode()) + "}"); //$NON-NLS-1$
        // Added to the result tree first, then registered with the view.
        view.getResultNode().addChild(node);

        view.revealDocument(node);
      } else {
        view.showError("Failed to insert document", message);
      }
      view.resetStatus();
	}  
}
