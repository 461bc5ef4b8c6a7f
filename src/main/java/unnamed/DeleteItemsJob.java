package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deletes selected content in two stages. First it removes whole documents matching the query, if
 * one is given, and then it asks fOperations to unset the fields and array elements recorded for
 * each changed document. changes maps each DocumentNode to a Tuple whose first part is a list of
 * field nodes and whose second part maps arrays to element indexes. processedCount adds the
 * removed documents to the counts that unsetArrayElements returns.
 */
class DeleteItemsJob extends CountingTask {

    public void run() {
        processedCount = 0;

        DBCollection dbColl = ((MongoClient) this.connection.getClient()).getDB(db).getCollection(this.collection);
        if (this.query != null) {
            processedCount = dbColl.remove(this.query, WriteConcern.ACKNOWLEDGED).getN();
            // A non-null query that removes nothing aborts the job before any field or element is
            // touched.
            if (processedCount < 1) {
                throw new IllegalStateException("Failed to remove document(s)");
            }
        }
        // The LinkedHashMap keeps insertion order, so documents are processed in the order the
        // changes were recorded.
        for (DocumentNode doc : (Set<DocumentNode>) changes.keySet()) {
            @SuppressWarnings("rawtypes")
            Tuple t = (Tuple) changes.get(doc);
            // unsetArrayElements is handed the document's id value, read through the codec.
            Object root = doc.acceptChild(path);

            // Each call adds its own count to the total. Example: 2 documents removed and then 3
            // returned here give 5.
            processedCount += this.fOperations.unsetArrayElements(dbColl, root, (Map<ArrayValue, List<Integer>>) t.second,
                    (List<BsonNode>) t.first);
        }
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final BasicDBObject query;
    @SuppressWarnings("rawtypes")
    final LinkedHashMap changes;
    final BsonValueConverter path;
    final MongoDocumentOperations fOperations;

    DeleteItemsJob(final MongoDocumentOperations operations, final Connection2 connection, final String db,
            final String collection, final BasicDBObject query,
            @SuppressWarnings("rawtypes") final LinkedHashMap changes, final BsonValueConverter paths) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
        this.changes = changes;
        this.path = paths;
    }
}
