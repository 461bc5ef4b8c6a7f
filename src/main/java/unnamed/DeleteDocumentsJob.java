/*
 * Removes every document that matches the query and stores the count. Unlike the single-document
 * job, a removal that matches nothing is not an error and simply leaves the count at 0.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

class DeleteDocumentsJob extends CountingTask {

    public void run() {
        // The reset means that a null query leaves the count at 0.
        processedCount = 0;

        DBCollection dbColl = ((MongoClient) this.connection.getClient()).getDB(db).getCollection(this.collection);
        // A null query skips the remove call entirely instead of passing null to the driver.
        if (this.query != null) {
            processedCount = dbColl.remove(this.query, WriteConcern.ACKNOWLEDGED).getN();
        }
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final BasicDBObject query;
    final MongoDocumentOperations fOperations;

    DeleteDocumentsJob(final MongoDocumentOperations operations, final Connection2 connection, final String db,
            final String collection, final BasicDBObject query) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
    }
}
