/*
 * Drops each given collection in list order. For each one it resolves the database node, that
 * node's server node and the server's connection, then appends the collection to
 * droppedCollections once its drop call returns.
 */
package unnamed;

import com.mongodb.MongoClient;

import java.util.List;

class DropCollectionsTask extends CountingTask {

    final DatabaseExplorer manager;
    final List<CollectionNode>	collections;
    final List<CollectionNode>	droppedCollections;

    DropCollectionsTask(DatabaseExplorer manager, final List<CollectionNode> collections, final List<CollectionNode> droppedCollections) {
        this.manager = manager;
        this.collections = collections;
        this.droppedCollections = droppedCollections;
    }

    @Override
    public void run() {
        for (final CollectionNode s : this.collections) {
            final DatabaseNode w = s.getDatabase();
            // The first missing link throws an IllegalStateException naming the collection;
            // droppedCollections then holds only the collections dropped before it.
            if (w == null) {
                throw new IllegalStateException("Couldn't determine database of collection '" + s.getName() + "'");
            }
            final ServerNode t = w.getParent();
            if (t == null) {
                throw new IllegalStateException("No connection found for collection '" + s.getName() + "'");
            }
            final Connection2 y = t.getClient();
            if (y == null) {
                throw new IllegalStateException("No connection available for collection '" + s.getName() + "'");
            }
            ((MongoClient)y.getClient()).getDB(w.getName()).getCollection(s.getName()).drop();
            this.droppedCollections.add(s);
        }
    }
}
