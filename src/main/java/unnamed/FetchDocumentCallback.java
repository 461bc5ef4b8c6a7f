/*
 * Receives the outcome of a query that re-reads one document and hands each outcome to the SWT UI
 * thread as a separate Runnable. The success, interruption and failure tasks all read the view,
 * the document node, the id and fOperations through this callback.
 */
package unnamed;

import org.eclipse.swt.widgets.Display;

class FetchDocumentCallback implements RetrievalCallback {

    @Override
    public void onDone(AbstractQuery q) {
        // asyncExec queues the task for the UI thread and returns at once, so the view is never
        // touched from the query's thread.
        Display.getDefault().asyncExec(new FetchDocumentSuccessTask(this, q));
    }

    @Override
    public void onInterrupted(AbstractQuery q) {
        Display.getDefault().asyncExec(new FetchDocumentDoneTask(this));
    }

    @Override
    public void onError(AbstractQuery q, String message, boolean timeOut) {
        // Timeouts and other errors get the same failure task, and only the message is passed on.
        Display.getDefault().asyncExec(new FetchDocumentFailureTask(this, message));
    }

    final ClientView view;
    final DocumentNode documentId;
    final Object id;
    final MongoDocumentOperations fOperations;

    FetchDocumentCallback(final MongoDocumentOperations operations, final ClientView view, final DocumentNode docId,
            final Object id) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.documentId = docId;
        this.id = id;
    }

}
