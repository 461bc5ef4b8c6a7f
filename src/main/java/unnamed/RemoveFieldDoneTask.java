package unnamed;

/**
 * Reports the result of a field removal in the view.
 */
class RemoveFieldDoneTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        view.resetStatus();
        if (message.isEmpty()) {
            // When the removal did not come from the tree, only onFieldRemoved(field) is called.
            // From the tree, a count dialog is shown and the whole view reloads.
            if (!fromTree) {
                view.onFieldRemoved(field);
            } else {
                view.showInfo("Remove Field",
                        "'" + field.getPath() + "' removed from "
                        + processedCount + (processedCount == 1 ? " document." : " documents."));
                view.refresh();
            }
        } else {
            view.showError("Remove Field", message);
        }
    }

    final ClientView view;
    final boolean fromTree;
    final BsonNode field;
    final MongoDocumentOperations fOperations;

    RemoveFieldDoneTask(final MongoDocumentOperations operations, final ClientView view, final boolean fromTree,
            final BsonNode field) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.fromTree = fromTree;
        this.field = field;
    }
}
