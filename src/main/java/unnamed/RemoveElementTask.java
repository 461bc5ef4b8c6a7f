package unnamed;

/**
 * Removes the first or last element from an array node after the database
 * change and notifies the view.
 *
 */
class RemoveElementTask extends TaskCallback {
	final ClientView view;
	final boolean isArray;
	final ArrayValue element;
  final MongoDocumentOperations controller;

	RemoveElementTask(MongoDocumentOperations controller, ClientView view, boolean isArray, ArrayValue element) {
	  this.controller = controller;
		this.view = view;
		this.isArray = isArray;
		this.element = element;
	}

	@Override
	public void run() {
		// early exit, if the view was disposed
      if (view.isDisposed())
        return;

      // check the type of input array
      if (message.isEmpty()) {
        // isArray picks the end removed: true drops the last element, false the first.
        if (isArray) {
          element.removeLastElement();
        } else {
          element.removeFirstElement();
        }
        // Renumbering follows every removal and comes before the view is notified.
        element.renumberElements();
        view.onNodeChange(element, ChangeType.ELEMENT_REMOVED);
      } else {
        view.showError("Failed to remove element", message);
      }
      view.resetStatus();
	}
}
