/*
 * Drops each given index by name. It reaches the driver through the index's parent collection
 * node, that collection's database node and the database's connection.
 */
package unnamed;

import com.mongodb.MongoClient;

import java.util.List;

class DropIndexesTask extends CountingTask {

    final DatabaseExplorer manager;
    final List<IndexNode>	indexes;
    final List<IndexNode>	droppedIndexes;

    DropIndexesTask(DatabaseExplorer manager, final List<IndexNode> indexes, final List<IndexNode> droppedIndexes) {
        this.manager = manager;
        this.indexes = indexes;
        this.droppedIndexes = droppedIndexes;
    }

    @Override
    public void run() {
        // Resolution and drop happen per index in list order. The first missing link throws an
        // IllegalStateException, whose message does not name the index, and droppedIndexes then
        // holds only the indexes dropped before it.
        for (final IndexNode x : this.indexes) {
            final CollectionNode s = x.getParent();
            if (s == null) {
                throw new IllegalStateException("Couldn't determine collection of this index");
            }
            final DatabaseNode w = s.getDatabase();
            if (w == null) {
                throw new IllegalStateException("Couldn't determine database of this collection");
            }
            final Connection2 y = w.getConnection();
            if (y == null) {
                throw new IllegalStateException("Currently not connected");
            }
            ((MongoClient)y.getClient()).getDB(w.getName()).getCollection(s.getName()).dropIndex(x.getName());
            this.droppedIndexes.add(x);
        }
    }
}
