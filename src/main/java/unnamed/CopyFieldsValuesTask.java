/*
 * Copies the values of several fields from one source document into the document with a given _id
 * in a target collection. The source is read once, and each field's path is then resolved on that
 * same object. Each resolvable, non-null value is written with its own $set update, and
 * processedCount sums the counts those updates report.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import java.util.List;

import org.bson.BSONObject;

class CopyFieldsValuesTask extends CountingTask {

    @SuppressWarnings("unchecked")
    public void run() {
        // A single read serves every field, so all the copied values come from the same state of
        // the source document.
        DBObject source = ((MongoClient) connection.getClient()).getDB(db).getCollection(collection).findOne(query);
        if (source == null) {
            processedCount = 0;
            return;
        }

        // The count is reset before the loop because it accumulates with += below.
        processedCount = 0;
        // The unchecked cast requires each element of fields to be a BsonNode; any other element
        // causes a ClassCastException here.
        for (BsonNode currentField : (List<BsonNode>) fields) {
            Object val = source;
            List<String> names = currentField.getPathNames();

            boolean validPath = true;
            for (int j = 0; j < names.size(); j++) {
                if (!(val instanceof BSONObject)) {
                    validPath = false;
                    break;
                }
                val = ((BSONObject) val).get(names.get(j));
            }

            // A field whose path breaks or whose value is null is skipped, and the remaining
            // fields are still copied.
            if (!validPath || val == null) {
                continue;
            }

            // The updates are separate calls, so if a later one throws, the earlier ones stay
            // applied.
            WriteResult wr = ((MongoClient) targetConnection.getClient()).getDB(targetDb)
                    .getCollection(targetCollection)
                    .update(new BasicDBObject("_id", id),
                            new BasicDBObject("$set", new BasicDBObject(currentField.getPath(), val)),
                            false, false, WriteConcern.ACKNOWLEDGED);
            // Example: with three fields of which two resolve, the count is 2 when the target
            // exists and 0 when no document has the id.
            processedCount += wr.getN();
        }
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final Object query;
    final List fields;
    final Connection2 targetConnection;
    final String targetDb;
    final String targetCollection;
    final Object id;
    final MongoDocumentOperations fOperations;

    CopyFieldsValuesTask(MongoDocumentOperations operations, Connection2 connection, String db, String collection,
            Object query, List fields, 
            Connection2 targetConnection, String targetDb, String targetCollection, Object id) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
        this.fields = fields;
        this.targetConnection = targetConnection;
        this.targetDb = targetDb;
        this.targetCollection = targetCollection;
        this.id = id;
    }
}
