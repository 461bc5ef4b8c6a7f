/*
 * Copies one field's value from a source document into the document with a given _id in a target
 * collection, which may be on another connection. It reads the first document that matches the
 * query and walks the field's path names down nested objects. It then writes that value with $set
 * at the field's dotted path. processedCount ends as the count of the update, or 0 when the source
 * document or the value is missing.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import java.util.List;

import org.bson.BSONObject;

class CopyFieldValueTask extends CountingTask {

    @Override
    public void run() {
        // findOne returns the first matching document, or null when none matches.
        DBObject source = ((MongoClient) connection.getClient()).getDB(db).getCollection(collection).findOne(query);
        if (source == null) {
            processedCount = 0;
            return;
        }

        Object val = source;
        List<String> names = field.getPathNames();

        boolean validPath = true;
        // Each path name goes one level deeper. If an intermediate value is not a BSONObject, for
        // example a string at "a" for the path a.b, the path counts as invalid.
        for (int j = 0; j < names.size(); j++) {
            if (!(val instanceof BSONObject)) {
                validPath = false;
                break;
            }
            val = ((BSONObject) val).get(names.get(j));
        }

        // A null value covers both a missing key and a stored null, so a null value is never
        // copied.
        if (!validPath || val == null) {
            processedCount = 0;
            return;
        }

        WriteResult wr = ((MongoClient) targetConnection.getClient()).getDB(targetDb)
                .getCollection(targetCollection)
                .update(new BasicDBObject("_id", id), new BasicDBObject("$set", new BasicDBObject(field.getPath(), val)),
                        false, false, WriteConcern.ACKNOWLEDGED);
        // The acknowledged write concern makes the server report a count, which is 0 or 1 here.
        processedCount = wr.getN();
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final Object query;
    final BsonNode field;
    final Connection2 targetConnection;
    final String targetDb;
    final String targetCollection;
    final Object id;
    final MongoDocumentOperations fOperations;

    CopyFieldValueTask(MongoDocumentOperations operations, Connection2 connection, String db, String collection,
            Object query, BsonNode field, 
            Connection2 targetConnection, String targetDb, String targetCollection, 
            Object id) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
        this.field = field;
        this.targetConnection = targetConnection;
        this.targetDb = targetDb;
        this.targetCollection = targetCollection;
        this.id = id;
    }

}
