/*
 * Reports the end of an add-field operation: on success it shows how many documents received the
 * field and reloads the whole view, and on failure it shows the error message.
 */
package unnamed;

class AddFieldDoneTask extends TaskCallback {

    @Override
    public void run() {
        // A disposed view gets no status reset, dialog or reload.
        if (view.isDisposed()) {
            return;
        }

        view.resetStatus();
        // An empty message is the success case, and processedCount then holds the number of
        // documents that got the field.
        if (message.isEmpty()) {
            view.showInfo("Add Field",
                    "'" + this.fieldName + "' added to "
                    + this.processedCount + (processedCount == 1 ? " document." : " documents."));
            view.refresh();
        } else {
            view.showError("Add Field", message);
        }
    }

    final ClientView view;
    final String fieldName;
    final MongoDocumentOperations fOperations;

    AddFieldDoneTask(final MongoDocumentOperations operations, final ClientView view, final String fieldName) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.fieldName = fieldName;
    }
}
