/*
 * Applies a completed single-document delete to the view. A document editor replaces the deleted
 * document, and any other view removes the node from its result tree. Both then call
 * revealDocument(null). A failure only shows an error, and the status is reset in either case
 * unless the view is disposed.
 */
package unnamed;

class DeleteDocumentDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        if (message.isEmpty()) {
            if (view instanceof DocumentEditor) {
                DocumentEditor de = (DocumentEditor) view;
                // A DocumentEditor uses its own replaceDocument instead of removing the node from
                // the shared result node.
                de.replaceDocument(documentId);
            } else {
                view.getResultNode().removeChild(documentId);
            }
            view.revealDocument(null);
        } else {
            view.showError("Failed to delete document", message);
        }
        view.resetStatus();
    }

    final ClientView view;
    final DocumentNode documentId;
    final MongoDocumentOperations fOperations;

    DeleteDocumentDoneTask(final MongoDocumentOperations operations, final ClientView view, final DocumentNode documentId) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.documentId = documentId;
    }
}
