/*
 * Callback that removes the given items from the view as collections. Then, only when the
 * inherited message is non-empty, it shows that message as a collection error.
 */
package unnamed;

import java.util.List;

class ItemUpdateTask extends TaskCallback {

    final DatabaseExplorer manager;
    final List	items;

    ItemUpdateTask(DatabaseExplorer manager, List items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public void run() {
        this.manager.view.removeCollections(this.items);
        if (!this.message.isEmpty()) {
            this.manager.view.showCollectionError(this.message);
        }
    }
}
