/*
 * Applies the result of a document synchronization to the view's document filter and reports it.
 * For each checked item marked dirty, it stores a value under an id chosen by direction, and it
 * removes deleted ids on the opposite side. It then decides whether to reload, and it appends a
 * note about skipped documents to message. Finally it builds a summary and shows it as information
 * on success or inside an error dialog on failure.
 */
package unnamed;

import java.util.List;

class SyncDocumentsTask extends TaskCallback {

    @Override
    public void run() {
        if (view.isDisposed()) {
            return;
        }

        // Only the first getCheckedCount() items are visited, so that count must not exceed
        // items.size().
        for (int i = 0; i < syncResult.getCheckedCount(); i++) {
            if (items.get(i).dirty) {
                // For SOURCE the id is first and the value is second, and for TARGET they swap.
                // Example: pair (a, b) with SOURCE calls setValueAt(a, SOURCE, b).
                Object id = direction == EndpointSide.SOURCE ? items.get(i).first : items.get(i).second;
                view.getDocumentFilter().setValueAt(id, direction,
                        direction == EndpointSide.SOURCE ? items.get(i).second : items.get(i).first);
            }
        }
        
        // removedIds must hold at least getDeletedCount() entries. Each one is removed on the
        // opposite side, so SOURCE removes from TARGET.
        for (int i = 0; i < syncResult.getDeletedCount(); i++) {
           Object removedId = removedIds.get(i);
            view.getDocumentFilter().removeValue(removedId, direction.opposite());
        }

        boolean refresh = false;

        // With the summary on, any deletion forces a reload. Otherwise, on success, each dirty id
        // is also marked through setValue. With the summary off, neither happens here.
        if (showSummary) {
            if (syncResult.getDeletedCount() > 0) {
                refresh = true;
            } else if (message.isEmpty()) {
                for (int i = 0; i < syncResult.getCheckedCount(); i++) {
                    ValuePair idPair = items.get(i);
                    if (idPair.dirty) {
                        view.getDocumentFilter().setValue(direction == EndpointSide.SOURCE ? idPair.first : idPair.second, direction);
                    }
                }
            }
        }

        // Any error message forces a reload.
        if (!message.isEmpty()) {
            refresh = true;
        }

        // Appending here makes message non-empty, so any skipped count leads to the error branch
        // below, while refresh has already been decided.
        if (syncResult.getSkippedCount() > 0) {
            if (!message.isEmpty()) {
                message += "\n\n";
            }
            message += syncResult.getSkippedCount() + TextUtils.pluralize(" document", syncResult.getSkippedCount())
                    + " couldn't be synchronized because another document with the same _id\n"
                    + "already existed in the " + (EndpointSide.TARGET.equals(direction) ? "source" : "target") + " collection.";
        }

        String summary = "";
        // A single-item sync gets no count line, so its summary is empty unless documents were
        // deleted, and the deletion line then starts with a newline.
        if (items.size() > 1) {
            summary = "Synchronized "
                    + processedCount + TextUtils.pluralize(" document", processedCount) + " from "
                    + (direction == EndpointSide.SOURCE ? "source to target." : "target to source.");
        }
        if (syncResult.getDeletedCount() > 0) {
            summary += "\nRemoved " + syncResult.getDeletedCount() + (direction == EndpointSide.SOURCE ? " target-only" : " source-only")
                    + TextUtils.pluralize(" document", syncResult.getDeletedCount());
        }
        // resetStatus is called only on this success branch.
        if (message.isEmpty()) {
            view.resetStatus();
            if (refresh) {
                view.refresh();
            }
            if (showSummary && !summary.isEmpty()) {
                // The summary appears only when alwaysShow is set or documents were skipped, and
                // it needs showSummary and non-empty text.
                if (this.alwaysShow || syncResult.getSkippedCount() > 0) {
                    view.showInfo("Synchronized Documents", summary);
                }
            }
        } else {
            // The error dialog shows the message, a blank line, and then the summary, which may be
            // empty.
            view.showError("Failed to synchronize document", message
                    + "\n\n" + summary);
            if (refresh) {
                view.refresh();
            }
        }
    }

    final ClientView view;
    final DocumentCopyTask syncResult;
    final List<ValuePair> items;
    final EndpointSide direction;
    final List<Object> removedIds;
    final boolean showSummary;
    final boolean alwaysShow;
    final MongoDocumentOperations fOperations;

    SyncDocumentsTask(final MongoDocumentOperations operations, final ClientView view, final DocumentCopyTask syncResult,
            final List<ValuePair> items, final EndpointSide direction, final List<Object> removedIds,
            boolean showSummary, boolean alwaysShow) {
        super();
        this.fOperations = operations;
        this.view = view;
        this.syncResult = syncResult;
        this.items = items;
        this.direction = direction;
        this.removedIds = removedIds;
        this.showSummary = showSummary;
        this.alwaysShow = alwaysShow;
    }
}
