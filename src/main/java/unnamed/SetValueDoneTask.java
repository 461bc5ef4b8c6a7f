/*
 * Finishes a set-value operation in the view. A multi-document update shows the updated count and
 * reloads the view. A single update re-reads only the document that holds the field. A failure
 * shows the error and reloads everything. The status is reset on every path unless the view is
 * disposed.
 */
package unnamed;

class SetValueDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        if (message.isEmpty()) {
            if (multi) {
                view.showInfo("Set Value", "Value updated for " + fieldName
                        + " in " + processedCount + (processedCount == 1 ? " document." : " documents."));
                view.resetStatus();
                view.refresh();
            } else {
                // Only the field's own document is refreshed, and the other results stay as they
                // are.
                view.refreshDocument(field.getDocument());
                view.resetStatus();
            }
        } else {
            view.showError("Set Value", message);
            view.resetStatus();
            view.refresh();
        }
    }

    final ClientView view;
    final boolean multi;
    final String fieldName;
    final BsonNode field;
    final MongoDocumentOperations fOperations;

    SetValueDoneTask(final MongoDocumentOperations operations, final ClientView view, final boolean multi,
            final String fieldName, final BsonNode field) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.multi = multi;
        this.fieldName = fieldName;
        this.field = field;
    }
}
