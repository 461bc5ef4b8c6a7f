/*
 * After a successful delete, mirrors the deleted content in the view. It removes whole document
 * nodes, then removes each recorded field from its parent object, and then removes the listed
 * array elements and renumbers them. Each field or array change sends a change event. On failure
 * it shows the error and reloads the whole view.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DeleteSelectedItemsDoneTask extends TaskCallback {

    @SuppressWarnings("unchecked")
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        view.resetStatus();
        if (message.isEmpty()) {
            // documentIds must hold DocumentNode elements for this cast.
            for (DocumentNode doc : (LinkedHashSet<DocumentNode>) this.documentIds) {
                view.getResultNode().removeChild(doc);
            }
            // The view is revealed after the whole documents are gone and before the field and
            // element removals are applied.
            view.revealDocument(null);

            for (DocumentNode doc : (Set<DocumentNode>) changes.keySet()) {
                @SuppressWarnings("rawtypes")
                Tuple t = (Tuple) this.changes.get(doc);
                for (BsonNode node : (List<BsonNode>) t.first) {
                    BsonNode parent = node.getParent();
                    // Only a field whose parent is an ObjectValue is detached. A node under any
                    // other parent stays in the tree and produces no FIELD_REMOVED event.
                    if (parent instanceof ObjectValue) {
                        ((ObjectValue) parent).removeChild(node);
                        view.onNodeChange(parent, ChangeType.FIELD_REMOVED);
                    }
                }

                for (ArrayValue array : ((Map<ArrayValue, List<Integer>>) t.second).keySet()) {
                    List<Integer> indexes = ((Map<ArrayValue, List<Integer>>) t.second).get(array);
                    // remove from the end so the remaining indexes stay valid
                    for (int i = indexes.size() - 1; i >= 0; i--) {
                        // This assumes the index list is ascending. Example: for [a,b,c,d] with
                        // indexes [1,3], removing 3 and then 1 leaves [a,c].
                        array.removeElementAt(indexes.get(i).intValue());
                    }
                    // Renumbering runs once, after all removals from this array, followed by a
                    // single ELEMENT_REMOVED event.
                    array.renumberElements();
                    view.onNodeChange(array, ChangeType.ELEMENT_REMOVED);
                }
            }
        } else {
            view.showError("Failed to delete selected items", message);
            // On failure, nothing in the tree is patched and the whole view is reloaded instead.
            view.refresh();
        }
    }

    final ClientView view;
    final LinkedHashSet documentIds;
    @SuppressWarnings("rawtypes")
	final LinkedHashMap changes;
    final MongoDocumentOperations fOperations;

    DeleteSelectedItemsDoneTask(final MongoDocumentOperations operations, final ClientView view,
            final LinkedHashSet documentIds,
    		@SuppressWarnings("rawtypes") final LinkedHashMap changes) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.documentIds = documentIds;
        this.changes = changes;
    }
}
