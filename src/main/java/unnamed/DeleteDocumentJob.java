/*
 * Removes the documents that match the query from a collection with acknowledged writes and stores
 * the removed count. A removal that deletes nothing is treated as failure.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

class DeleteDocumentJob extends CountingTask {

    public void run() {
        // remove with no limit deletes every match, so a query matching several documents deletes
        // and counts all of them.
        processedCount = ((MongoClient) connection.getClient()).getDB(db).getCollection(collection).remove(query,
                WriteConcern.ACKNOWLEDGED).getN();
        // Zero removals become an IllegalStateException, so the operation fails instead of
        // reporting a count of 0.
        if (processedCount < 1) {
            throw new IllegalStateException("No document deleted");
        }
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final BasicDBObject query;
    final MongoDocumentOperations fOperations;

    DeleteDocumentJob(final MongoDocumentOperations operations, final Connection2 connection, final String db,
            final String collection, final BasicDBObject query) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
    }
}
