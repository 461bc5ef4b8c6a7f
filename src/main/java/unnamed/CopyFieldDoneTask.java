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
        // The field is applied to the filter only on success with shouldApply set. Otherwise the
        // view reloads, after the error dialog if the copy failed.
        if (message.isEmpty() && shouldApply) {
            view.getDocumentFilter().setField(field);
            view.revealDocument(null);
        } else {
            if (!message.isEmpty()) {
                view.showError("Failed to copy field", message);
            }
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
