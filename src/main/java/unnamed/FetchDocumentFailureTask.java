/*
 * Handles a failed document fetch: it unregisters the view's task, and if the view still exists it
 * shows the error and resets the status.
 */
package unnamed;

class FetchDocumentFailureTask implements Runnable {

    @Override
    public void run() {
        // The task is removed before the disposed check, so its entry is cleared even when the
        // view has already closed.
        callback.fOperations.removeTask(callback.view);

        if (callback.view.isDisposed()) {
            return;
        }
        callback.view.showError("Failed to retrieve documents", message);
        callback.view.resetStatus();
    }

    final String message;
    final FetchDocumentCallback callback;

    FetchDocumentFailureTask(final FetchDocumentCallback callback, final String message) {
        this.callback = callback;
        this.message = message;
    }
}
