/*
 * Finishes a field rename in the view. A multi-document rename shows the modified count and
 * reloads the view. A single rename changes the in-memory node's name and sends FIELD_RENAMED. A
 * failure shows the error. The status is reset first, unless the view is disposed.
 */
package unnamed;

class RenameFieldDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        view.resetStatus();
        if (message.isEmpty()) {
            if (multi) {
                view.showInfo("Rename Field",
                        "Renamed key to '" + newName + "' :\n"
                        + processedCount + (processedCount == 1 ? " document " : " documents ")
                        + "modified.");
                view.refresh();
            } else {
                // The node takes name, while the multi-document dialog shows newName; the two are
                // passed in as separate values.
                this.field.setName(name);
                view.onNodeChange(field, ChangeType.FIELD_RENAMED);
            }
        } else {
            view.showError("Rename Field", message);
        }
    }

    final ClientView view;
    final boolean multi;
    final String newName;
    final BsonNode field;
    final String name;
    final MongoDocumentOperations fOperations;

    RenameFieldDoneTask(final MongoDocumentOperations operations, final ClientView view, final boolean multi,
            final String newName, final BsonNode field,
            final String name) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.multi = multi;
        this.newName = newName;
        this.field = field;
        this.name = name;
    }
}
