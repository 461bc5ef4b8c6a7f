/*
 * Finishes a value edit in the view. A multi-document edit shows the number of updated documents
 * and reloads the whole view. A single edit re-reads only the document that holds the edited
 * field. A failure shows the error and reloads everything. The status is reset on every path
 * unless the view is disposed.
 */
package unnamed;

class EditValueDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }
        
        if (message.isEmpty()) {
            if (multi) {
                view.showInfo("Edit Value", "Value updated for " + fieldName
                        + " in " + processedCount + (processedCount == 1 ? " document." : " documents."));
                view.resetStatus();
                view.refresh();
            } else {
                // Only the document that contains the field is refreshed, and the other displayed
                // results are left as they are.
                view.refreshDocument(field.getDocument());
                view.resetStatus();
            }
        } else {
            view.showError("Edit Value", message);
            view.resetStatus();
            view.refresh();
        }
    }

    final ClientView view;
    final boolean multi;
    final String fieldName;
    final BsonNode field;
    final MongoDocumentOperations fOperations;

    EditValueDoneTask(final MongoDocumentOperations operations, final ClientView view, final boolean multi,
            final String fieldName, final BsonNode field) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.multi = multi;
        this.fieldName = fieldName;
        this.field = field;
    }
}
