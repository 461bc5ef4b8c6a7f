/*
 * Copies documents read by the inherited retrieval run into a collection on another connection.
 * run first opens the target collection, dropping it when that mode is chosen, and only then runs
 * the inherited retrieval. processDocument, overridden here, resolves _id conflicts according to
 * conflictMode and upserts each document by _id. onCompleted closes the target connection through
 * the pool when releaseConnection is set, and the connection step calls onCompleted itself when it
 * fails.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.MongoSocketException;
import com.mongodb.WriteConcern;

import org.bson.types.ObjectId;
import org.pmw.tinylog.Logger;

public class TargetCollectionWriter extends DocumentRetriever {
    protected Connection2 targetConnection;
    protected String targetDbName;
    protected String targetCollectionName;
    protected DocumentCopyMode conflictMode;
    /**
     * Only used to close targetConnection when releaseConnection is true.
     */
    protected ConnectionManager connectionPool;

    protected DB targetDb = null;
    protected DBCollection targetCollection = null;
    protected MongoClient targetClient;
    protected boolean releaseConnection;

    public TargetCollectionWriter(MongoClient client, String sourceDbName, String sourceCollectionName,
                                  String documentName, BasicDBObject query, BasicDBObject keys, BasicDBObject sort,
                                  int count, int startIndex, Connection2 targetConnection, String targetDbName,
                                  String targetCollectionName, boolean releaseConnection, DocumentCopyMode conflictMode,
                                  RetrievalCallback callback, ConnectionManager connectionPool) {
        super(client, sourceDbName, sourceCollectionName, documentName, query, keys, sort, count, startIndex, 0,
                callback);
        this.targetConnection = targetConnection;
        this.targetDbName = targetDbName;
        this.targetCollectionName = targetCollectionName;
        this.releaseConnection = releaseConnection;
        this.conflictMode = conflictMode;
        this.connectionPool = connectionPool;
        // Options that are useless in this derived class
        this.addToResult = false;
        this.buildRecords = false;
    }

    @Override
    public void run() {
        // When connecting fails, the error has already gone to the callback and onCompleted has
        // run, so the source is never read.
        if (connectToTarget()) {
            countFirst = true;
            super.run();
        }
    }

    protected void dropExistingCollection(){
        // Dropping happens inside connectToTarget, before any document is written; in every other
        // mode an existing collection is kept.
        if(targetCollection != null && conflictMode == DocumentCopyMode.DROP_EXISTING_COLLECTION) {
            targetCollection.drop();
            return;
        }

    }

    /**
     * @return true on success, false on error.
     */
    protected boolean connectToTarget() {
        try {
            targetClient = (MongoClient) targetConnection.getClient();
            targetDb = targetClient.getDB(targetDbName);
            targetCollection = targetDb.getCollection(targetCollectionName);
            dropExistingCollection();
        } catch (MongoSocketException e) {
            String fullError = "Connection error to target database!\n" +
                    e.getMessage();
            // Pass the created retrieval info, even though it may be incomplete
            callback.onError(retrievalInfo, fullError, true);
            // Called with null, which this class's onCompleted ignores, so the target connection
            // is still released on failure when releaseConnection is set.
            onCompleted(null);
            return false;
        } catch (MongoException e) {
            String fullError = "Target database error!\n" +
                    e.getMessage();
            callback.onError(retrievalInfo, fullError, false);
            onCompleted(null);
            return false;
        } catch (IllegalStateException e) {
            String fullError = "Connection to target database was closed!";
            callback.onError(retrievalInfo, fullError, true);
            onCompleted(null);
            return false;
        } catch (Exception e) {
            String errMsg = "An error occurred while connecting to target database";
            Logger.error(e, errMsg);
            callback.onError(retrievalInfo, errMsg, false);
            onCompleted(null);
            return false;
        }

        return true;
    }

    @Override
    protected boolean processDocument(DocumentNode node, DBObject doc, String[] out_error) {
        String fullError = "";

        try {
            // Example: under SKIP, a document whose _id already exists in the target adds one
            // error and is not written; under ABORT the copy fails with that _id in the message;
            // any other mode gives it a new ObjectId instead.
            if (conflictMode == DocumentCopyMode.ALWAYS_INSERT_WITH_NEW_ID) {
                doc.put("_id", new ObjectId());
            } else if (conflictMode == DocumentCopyMode.OVERWRITE_EXISTING || !doc.containsField("_id")) {
                // Keep the document's _id as it is
            } else {
                // Reached only when the document has an _id and the mode is neither
                // ALWAYS_INSERT_WITH_NEW_ID nor OVERWRITE_EXISTING.
                Object id = doc.get("_id");
                // An _id field holding null counts as an error, and the document is passed over
                // without failing the copy.
                if (id == null) {
                    retrievalInfo.incrementErrors();
                    return true;
                }
                if (targetCollection.findOne(id) != null) {
                    if (conflictMode == DocumentCopyMode.ABORT) {
                        out_error[0] = "The target collection already contains object with _id:\n"
                                + id.toString();
                        return false;
                    } else if (conflictMode == DocumentCopyMode.SKIP) {
                        retrievalInfo.incrementErrors();
                        return true;
                    } else {
                        doc.put("_id", new ObjectId());
                    }
                }
            }

            // A document read with a field selection is flagged partial; copying it into a new
            // BasicDBObject gives an unflagged object for the write.
            if (doc.isPartialObject() && doc instanceof BasicDBObject) {
                doc = new BasicDBObject((BasicDBObject)doc);
            }
            // With upsert true and multi false, one document is written: it replaces the target
            // document with the same _id or is inserted as new.
            targetCollection.update(new BasicDBObject("_id", doc.get("_id")), doc, true, false,
                    WriteConcern.ACKNOWLEDGED);
        } catch (MongoSocketException e) {
            fullError = "Connection error to target database!\n" +
                    e.getMessage();
        } catch (MongoException e) {
            fullError = "Target database error!\n" +
                    e.getMessage();
        } catch (IllegalStateException e) {
            fullError = "Connection to target database was closed!";
        } catch (Exception e) {
            fullError = "An error occurred while writing to target database:\n" + e.getMessage();
        }

        // Any caught exception leaves a non-empty message, which is returned in out_error[0]
        // together with false.
        if (!fullError.isEmpty()) {
            out_error[0] = fullError;
            return false;
        }
        return true;
    }

    @Override
    protected boolean onCompleted(String[] out_error) {
        if (releaseConnection) {
            connectionPool.closeConnection(targetConnection);
        }
        // Always returns true, so completion never reports an error of its own.
        return true;
    }
}
