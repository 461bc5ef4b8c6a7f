package unnamed;

/**
 * Adds an element to an array node after the database change and notifies
 * the view.
 *
 */
class AddElementTask extends TaskCallback {
	final ClientView view;
	final ArrayValue element;
	final BsonNode node;
    final MongoDocumentOperations controller;

	AddElementTask(MongoDocumentOperations controller, ClientView view, ArrayValue element, BsonNode node) {
	  this.controller = controller;
		this.view = view;
		this.element = element;
		this.node = node;
	}

	/**
	 * An empty message means the database change succeeded; only then is the node added locally.
	 * Status resets either way.
	 */
	@Override
	public void run() {
		// early exit, if the view was disposed
      if (view.isDisposed())
        return;

      if (message.isEmpty()) {
        element.addElement(node);
        // notify the view
        view.onNodeChange(element, ChangeType.ELEMENT_ADDED);
      } else {
        view.showError("Failed to add element", message);
      }
      view.resetStatus();
	}
}
