package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import org.pmw.tinylog.Logger;

/**
 * Runs an update document built by the caller against the documents that match the query, on one
 * match or on all of them depending on multi, and stores the reported count. For a single-document
 * rename, a count of zero is an error; a multi rename that matches nothing just reports 0.
 */
class RenameFieldUpdateJob extends CountingTask {

    public void run() {
        DBCollection dbColl = ((MongoClient) this.connection.getClient()).getDB(this.db).getCollection(this.collection);
        Logger.debug("q=" + this.query);
        Logger.debug("u=" + this.update);
        // upsert is false, so the update never creates a document.
        WriteResult wr = dbColl.update(this.query, this.update, false, this.multi, WriteConcern.ACKNOWLEDGED);
        this.processedCount = wr.getN();
        Logger.debug(wr.toString());

        // Example: with multi false and a count of 0 the job throws; with multi true and a count
        // of 0, processedCount stays 0 and the job returns normally.
        if (this.processedCount < 1 && !this.multi) {
            throw new IllegalStateException("Field could not be renamed");
        }
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final BasicDBObject query;
    final BasicDBObject update;
    final boolean multi;
    final MongoDocumentOperations fOperations;

    RenameFieldUpdateJob(final MongoDocumentOperations operations, final Connection2 connection, final String db,
            final String collection,
            final BasicDBObject query,
            final BasicDBObject update, final boolean multi) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.query = query;
        this.update = update;
        this.multi = multi;
    }
}
