/*
 * Writes an in-memory collection of DocumentNode items into a target collection, converting each
 * one to a DB object and passing it through the inherited processDocument. As a task, run
 * connects, iterates while checking for interruption or cancellation, then calls onCompleted and
 * reports the outcome to the callback. Each return sets cancelled to true, which doubles as the
 * finished marker.
 */
package unnamed;

import java.util.Collection;

public class ImportDocumentsTask extends TargetCollectionWriter {

    protected Collection items;

    public ImportDocumentsTask(Collection items, Connection2 dbConn, String dbName, String collectionName,
                               boolean createDBObjIds, DocumentCopyMode vMode, RetrievalCallback callback,
                               ConnectionManager connMgr){
        // The source-side arguments of the base writer are given null, empty or zero values; the
        // target connection, names, copy mode, callback and manager are passed through.
        super(null, "", "", "", null, null, null, 0, 0, dbConn, dbName, collectionName, createDBObjIds, vMode, callback, connMgr);
        this.items = items;
    }

    @Override
    public void run() {
        cancelled = false;
        started = true;
        if (!connectToTarget()) {
            cancelled = true;
            return;
        }

        expectedCount = items.size();

        final String[] errorMessage = new String[1];
        boolean interrupted = false;

        for (Object o : items) {

            if (Thread.currentThread().isInterrupted() || cancelled) {
                interrupted = true;
                break;
            }

            // Every item must be a DocumentNode; the cast throws otherwise.
            DocumentNode currentDoc = (DocumentNode) o;

            // The first failed document stops the import: the error is reported and onCompleted is
            // not called.
            if(!processDocument(currentDoc, BsonValueConverter.toDBObject(currentDoc), errorMessage)){
                callback.onError(retrievalInfo, errorMessage[0], false);
                cancelled = true;
                return;
            }
            retrievedCount++;
            retrievalInfo.incrementCount();
        }
        cancelled = true;

        // onCompleted also runs after an interruption, so a completion error is reported instead
        // of the interrupted outcome.
        if(!onCompleted(errorMessage)){
            callback.onError(retrievalInfo, errorMessage[0], false);
            return;
        }

        if(interrupted){
            callback.onInterrupted(retrievalInfo);
            return;
        }
        callback.onDone(retrievalInfo);
    }
}
