/*
 * Applies a finished add-field operation to the in-memory tree. On success it attaches the field
 * node to its container object and notifies the view that a key was added; on failure it shows the
 * error.
 */
package unnamed;

class AddFieldTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }
        
        if (message.isEmpty()) {
            // The model is changed before the view is notified, so the view sees the new field
            // when it handles KEY_ADDED.
            container.addField(this.field);
            view.onNodeChange(this.container, ChangeType.KEY_ADDED);
        } else {
            view.showError("Add Field", message);
        }
        // The status is reset on both the success and the failure path, but not when the view is
        // disposed.
        view.resetStatus();
    }

    final ClientView view;
    final ObjectValue container;
    final BsonNode field;
    final MongoDocumentOperations fOperations;

    AddFieldTask(final MongoDocumentOperations operations, final ClientView view, final ObjectValue container,
            final BsonNode field) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.container = container;
        this.field = field;
    }

}
