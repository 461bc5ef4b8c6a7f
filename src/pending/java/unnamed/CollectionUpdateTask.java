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
        // Adds collections to the view one at a time, in list order; a non-empty message is shown
        // only after all are added.
        for (final CollectionNode s : this.collections) {
            this.manager.view.addCollection(s);
        }
        if (!this.message.isEmpty()) {
            this.manager.view.showMessage(this.message);
        }
    }
}
