package unnamed;

import java.util.List;

/**
 * Finishes an array-element copy in the view once the write has run.
 */
class CopyArrayElementsDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        view.resetStatus();
        // Elements are applied to the filter only on success with shouldApply set. Otherwise the
        // view reloads, after the error dialog if the copy failed.
        if (message.isEmpty() && shouldApply) {
            // elements is a raw List, and each entry must be a BsonNode.
            for (BsonNode n : (List<BsonNode>) elements) {
                view.getDocumentFilter().setField(n);
            }

            view.revealDocument(null);
        } else {
            if (!message.isEmpty()) {
                view.showError("Failed to copy array elements", message);
            }
            view.refresh();
        }
    }

    final ClientView view;
    final boolean shouldApply;
    final List elements;
    final MongoDocumentOperations fOperations;

    CopyArrayElementsDoneTask(final MongoDocumentOperations operations, final ClientView view, final boolean shouldApply,
            final List elements) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.shouldApply = shouldApply;
        this.elements = elements;
    }
}
