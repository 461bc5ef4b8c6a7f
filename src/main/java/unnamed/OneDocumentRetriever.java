/*
 * Fetches at most one document matching the query and field selection, turns it into a
 * DocumentNode for the retrieval info, and lets processDocument act on it. Errors become prefixed
 * messages sent to onError, with true passed for socket errors and closed connections. The finally
 * block always calls onCompleted, and only a run without an earlier return ends with onInterrupted
 * or onDone.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.MongoInterruptedException;
import com.mongodb.MongoSocketException;

import org.pmw.tinylog.Logger;

public class OneDocumentRetriever extends DocumentRetriever {

    public OneDocumentRetriever(MongoClient client, String databaseName, String collectionName,
                                String documentType, BasicDBObject query, BasicDBObject keys,
                                RetrievalCallback callback) {
        super(client, databaseName, collectionName, documentType, query, keys, null, callback);
    }

    @Override
    public void run() {
        BsonValueConverter converter = new BsonValueConverter();
        started = true;
        cancelled = false;
        retrievedCount = 0;
        // Example: with startIndex 0 the found document is numbered 1, giving a name like "(1)
        // {_id : ...}".
        int index = startIndex;
        String[] error = new String[1];
        boolean interrupted = false;
        try {
            // Offset 0 and limit 1 describe this single-document query in the retrieval info.
            retrievalInfo.setFrom(0);
            retrievalInfo.setLimit(1);
            DB db = client.getDB(databaseName);
            DBCollection collection = db.getCollection(collectionName);
            DBObject doc = collection.findOne(query, keys);
            if (doc == null) {
                retrievalInfo.setElapsed(0L);
            } else {
                retrievalInfo.setElapsed(1L);
                index++;
                DocumentNode node = BsonValueConverter.parseDocument(doc, "");
                retrievalInfo.addEntry(node);
                node.setName("(" + index + ") {_id : " + converter.getFullName(node.getChildNode()) + "}");
                // After the callback gets the error, the return still passes through finally, so
                // onCompleted runs as well.
                if (!processDocument(node, doc, error)) {
                    callback.onError(retrievalInfo, error[0], false);
                    return;
                }
                retrievalInfo.incrementCount();
            }
            // Counted once per query, even when no document matched.
            ++retrievedCount;

        } catch (MongoSocketException e) {
            String fullError = "[" + retrievalInfo.getDatabase() + "." + retrievalInfo.getCollection() + "@" +
                    retrievalInfo.getOptions() + "] Connection error!\n" +
                    e.getMessage();
            // Pass the created retrieval info, even though it may be incomplete
            callback.onError(retrievalInfo, fullError, true);
            return;
        } catch (MongoInterruptedException e) {
            // Interruption is not reported here; it only switches the final callback to
            // onInterrupted.
            interrupted = true;
        } catch (MongoException e) {
            String fullError = "[" + retrievalInfo.getDatabase() + "." + retrievalInfo.getCollection() + "@" +
                    retrievalInfo.getOptions() + "] Database error!\n" +
                    e.getMessage();
            callback.onError(retrievalInfo, fullError, false);
            return;
        } catch (IllegalStateException e) {
            String fullError = "[" + retrievalInfo.getDatabase() + "." + retrievalInfo.getCollection() + "@" +
                    retrievalInfo.getOptions() + "] : " +
                    "Connection was closed!";
            callback.onError(retrievalInfo, fullError, true);
            return;
        } catch (Exception e) {
            String fullError = "[" + retrievalInfo.getDatabase() + "." + retrievalInfo.getCollection() + "@" +
                    retrievalInfo.getOptions() + "] : " +
                    "An error occurred while retrieving documents!";
            callback.onError(retrievalInfo, fullError, false);
            return;
        } finally {
            Logger.debug("OneDocumentRetriever finished");
            // Reached on every exit path, including the early returns above, so a failing
            // onCompleted can send a second onError after an earlier one.
            cancelled = true;
            if (!onCompleted(error)) {
                callback.onError(retrievalInfo, error[0], false);
                // This return skips the onDone or onInterrupted call below.
                return;
            }
        }

        if (interrupted)
            callback.onInterrupted(retrievalInfo);
        else
            callback.onDone(retrievalInfo);
    }

}
