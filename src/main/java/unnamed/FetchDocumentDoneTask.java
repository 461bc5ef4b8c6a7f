/*
 * On interruption, unregisters the view's pending task in fOperations and resets the status,
 * without showing any dialog.
 */
package unnamed;

class FetchDocumentDoneTask implements Runnable {

    @Override
    public void run() {
        callback.fOperations.removeTask(callback.view);
        callback.view.resetStatus();
    }

    final FetchDocumentCallback callback;

    FetchDocumentDoneTask(final FetchDocumentCallback callback) {
        this.callback = callback;
    }
}
