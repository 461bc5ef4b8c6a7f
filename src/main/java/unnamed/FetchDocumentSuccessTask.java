/*
 * Handles a successful document fetch. It unregisters the view's task and then replaces the
 * displayed document with the first document the query returned. If the result is empty, it shows
 * an error naming the requested id.
 */
package unnamed;

class FetchDocumentSuccessTask implements Runnable {

    @Override
    public void run() {
        callback.fOperations.removeTask(callback.view);

        if (callback.view.isDisposed()) {
            return;
        }

        // Only the first child of the result is used, even if the query returned more than one
        // document.
        if (result.getResult().size() > 0) {
            callback.view.replaceDocument(callback.documentId,
                    (DocumentNode) result.getResult().getChildren().get(0));
        } else {
            String message = "Failed to retrieve document with id '" + callback.id.toString() + "'";
            callback.view.showError("Failed to retrieve document", message);
        }
        callback.view.resetStatus();
    }

    final AbstractQuery result;
    final FetchDocumentCallback callback;

    FetchDocumentSuccessTask(final FetchDocumentCallback callback, final AbstractQuery result) {
        this.callback = callback;
        this.result = result;
    }
}
