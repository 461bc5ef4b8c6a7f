package unnamed;

import java.util.List;

class CollectionUpdateTask extends TaskCallback {

    final DatabaseExplorer manager;
    final List<CollectionNode>	collections;

    CollectionUpdateTask(DatabaseExplorer manager, final List<CollectionNode> collections) {
        this.manager = manager;
        this.collections = collections;
    }

    @Override
    public void run() {
        // Refreshes the open views of each cleared collection, in list order; a non-empty message is shown
        // only after all are refreshed.
        for (final CollectionNode s : this.collections) {
            this.manager.view.refreshCollectionViews(s);
        }
        if (!this.message.isEmpty()) {
            this.manager.view.showCollectionError(this.message);
        }
    }
}
