/*
 * Builds an index on one collection through the MongoDB driver, optionally dropping an index of
 * the same name first, then lists the collection's indexes to confirm the build. The one-element
 * droppedFlag array is how the result of the drop reaches the caller, which holds the same array.
 * If createIndex returns normally but the index is missing, the task throws an
 * IllegalArgumentException.
 */
package unnamed;

import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.List;

class CreateIndexTask extends CountingTask {

    final DatabaseExplorer manager;
    final Connection2 connection;
    final String database;
    final String collection;
	final boolean dropExisting;
	final String indexName;
	final boolean[] droppedFlag;
	final DBObject keys;
	final DBObject options;
	final String expectedName;

    CreateIndexTask(DatabaseExplorer manager, final Connection2 connection, final String database, final String collection, boolean dropExisting, String indexName, boolean[] droppedFlag, DBObject keys, DBObject options, String expectedName) {
        this.manager = manager;
        this.connection = connection;
        this.database = database;
        this.collection = collection;
        this.dropExisting = dropExisting;
        this.indexName = indexName;
        this.droppedFlag = droppedFlag;
        this.keys = keys;
        this.options = options;
        this.expectedName = expectedName;
    }

    @Override
    public void run() {
        final DBCollection col = ((MongoClient)this.connection.getClient()).getDB(this.database).getCollection(this.collection);

        if (this.dropExisting) {
            // The listing is taken once before any drop; every entry whose name equals indexName
            // triggers dropIndex.
            for (final DBObject idx : (List<DBObject>) (List) col.getIndexInfo()) {
                if (this.indexName.equals(idx.get("name"))) {
                    col.dropIndex(this.indexName);
                    // This is set as soon as the drop returns, so it stays true even when the
                    // following createIndex fails.
                    this.droppedFlag[0] = true;
                }
            }
        }

        // try to create the index...
        col.createIndex(this.keys, this.options);

        // ... and make sure it really exists
        boolean found = false;
        // A fresh listing is taken after the build and matched on expectedName, which is a
        // separate field from indexName.
        for (final DBObject idx2 : (List<DBObject>) (List) col.getIndexInfo()) {
            if (this.expectedName.equals(idx2.get("name"))) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new IllegalArgumentException("The build returned no error, but the new index was not created.\nProbably, another index with the exact same key set already exists.");
        }
    }
}
