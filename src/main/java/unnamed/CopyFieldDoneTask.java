package unnamed;

/**
 * Finishes a single-field copy in the view once the write has run.
 */
class CopyFieldDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        view.resetStatus();
        // The field is applied to the filter only on success with shouldApply set. Every other
        // case takes the error branch and reloads the view.
        if (message.isEmpty() && shouldApply) {
            view.getDocumentFilter().setField(field);
            view.revealDocument(null);
        } else {
            view.showError("Failed to copy field", message);
            view.refresh();
        }
    }

    final ClientView view;
    final BsonNode field;
    final boolean shouldApply;
    final MongoDocumentOperations fOperations;

    CopyFieldDoneTask(final MongoDocumentOperations operations, final ClientView view, final boolean shouldApply,
            final BsonNode field) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.shouldApply = shouldApply;
        this.field = field;
    }
}
