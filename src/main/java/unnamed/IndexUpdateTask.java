/*
 * Callback that removes the given indexes from the explorer's view. Then, only when the inherited
 * message is non-empty, it shows that message as a collection error.
 */
package unnamed;

import java.util.List;

class IndexUpdateTask extends TaskCallback {

    final DatabaseExplorer manager;
    final List	indexes;

    IndexUpdateTask(DatabaseExplorer manager, List indexes) {
        this.manager = manager;
        this.indexes = indexes;
    }

    @Override
    public void run() {
        this.manager.view.removeIndexes(this.indexes);
        if (!this.message.isEmpty()) {
            this.manager.view.showCollectionError(this.message);
        }
    }
}
