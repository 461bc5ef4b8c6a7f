/*
 * UI callback after a field update. On failure it shows the error, writes the stored value back
 * into the field and reselects it. On success it passes the field to the view if the view is a
 * DocumentEditor.
 */
package unnamed;

class ValueUpdateJob extends TaskCallback {
	final ClientView view;
	final BsonNode field;
	final Object value;
	final MongoDocumentOperations documentOperations;

	ValueUpdateJob(MongoDocumentOperations documentOperations, ClientView view, BsonNode field, Object value) {
		this.documentOperations = documentOperations;
		this.view = view;
		this.field = field;
		this.value = value;
	}

	@Override
	public void run() {
		if (view.isDisposed()) {
			return;
		}

		if (!message.isEmpty()) {
			view.showError("Failed to set value", message);
			// The field gets back the value held by this callback, and is then selected again so
			// the view shows that value.
			field.setValue(value);
			view.onNodeSelected(field);
		} else if (view instanceof DocumentEditor) {
			((DocumentEditor) view).setField(field);
		}

		// The status is reset on every path except when the view is already disposed.
		view.resetStatus();
	}
}
