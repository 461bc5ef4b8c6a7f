package unnamed;

/**
 * Removes the element at a position from an array node after the database
 * change and notifies the view.
 *
 */
class RemoveIndexedElementTask extends TaskCallback {
	final ClientView view;
	final String indexText;
	final ArrayValue element;
  final MongoDocumentOperations controller;

	RemoveIndexedElementTask(MongoDocumentOperations controller, ClientView view, String indexText, ArrayValue element) {
	  this.controller = controller;
		this.view = view;
		this.indexText = indexText;
		this.element = element;
	}

	@Override
	public void run() {
		// early exit, if the view was disposed
      if (view.isDisposed())
        return;

      if (message.isEmpty()) {
        // indexText is parsed only on success; non-numeric text throws NumberFormatException here.
        int elementIndex = Integer.parseInt(indexText);
        element.removeElementAt(elementIndex);
        // Renumbering follows the removal and comes before the view is notified.
        element.renumberElements();
        view.onNodeChange(element, ChangeType.ELEMENT_REMOVED);
      } else {
        view.showError("Failed to remove element", message);
      }

      view.resetStatus();
	}
}
