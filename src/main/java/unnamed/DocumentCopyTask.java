/*
 * Copies, replaces or updates documents from one collection into another according to pairs of
 * ids, then removes a list of ids from the target. The constructor fixes the total as the number
 * of pairs plus the number of ids to delete. run resets the counters and walks the pairs, writing
 * the resulting ids back into each pair and marking it dirty. The volatile flags and total let
 * other threads watch and cancel the task, and finished is set however run ends.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

import java.util.List;

/**
 * Implements moving, copying and updating documents between the same or different collections.
 */
public class DocumentCopyTask extends CountingTask implements BackgroundTask {
    /**
     * Each element is cast to ValuePair in run; a null on one side means there is no id on that
     * side.
     */
    private final List sources;
    /**
     * Optional; null means nothing is deleted and nothing is added to the total.
     */
    private final List deleteIds;
    private final EndpointSide direction; // copy from source or copy from target
    /**
     * When a target id exists, true upserts under that id, and false removes the target document
     * and inserts the source document under its own id.
     */
    private final boolean overwrite;
    private final Connection2 sourceConnection;
    private final String sourceDbName;
    private final String sourceCollectionName;
    private final Connection2 targetConnection;
    private final String targetDbName;
    private final String targetCollectionName;

    private volatile boolean started = false;
    private volatile boolean finished = false;
    private volatile boolean cancelRequested = false;
    /**
     * Example: 3 pairs and 2 delete ids give a total of 5, which getProgress reaches when the pair
     * loop is not cancelled.
     */
    private volatile long total = 0;

    private int skippedCount = 0;
    private int checkedCount = 0;
    private int deletedCount = 0;

    public DocumentCopyTask(List sources, List deleteIds, EndpointSide direction, boolean overwrite,
                            Connection2 sourceConnection, String sourceDbName, String sourceCollectionName,
                            Connection2 targetConnection, String targetDbName, String targetCollectionName) {
        super();
        this.sources = sources;
        this.deleteIds = deleteIds;
        this.direction = direction;
        this.overwrite = overwrite;
        this.sourceConnection = sourceConnection;
        this.sourceDbName = sourceDbName;
        this.sourceCollectionName = sourceCollectionName;
        this.targetConnection = targetConnection;
        this.targetDbName = targetDbName;
        this.targetCollectionName = targetCollectionName;
        this.total = sources.size();
        if(deleteIds != null)
            this.total += deleteIds.size();
    }

    @Override
    public boolean hasStarted() {
        return started;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void cancel() {
        cancelRequested = true;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public long getProgress() {
        // Every pair counts as checked, even when it is skipped or missing from the source, so
        // progress moves in step with total.
        return checkedCount + deletedCount;
    }

    /** Returns the number of documents that were not inserted because the target
     * collection already contained a document with the same _id. */
    public int getSkippedCount() {
        return skippedCount;
    }

    @Override
    public void run() {
        started = true;
        finished = false;
        cancelRequested = false;
        skippedCount = 0;
        checkedCount = 0;
        deletedCount = 0;

        try {
            DB sourceDb;
            DBCollection sourceCollection;
            DB targetDb;
            DBCollection targetCollection;
            DBObject doc;

            sourceDb = ((MongoClient)sourceConnection.getClient()).getDB(sourceDbName);
            sourceCollection = sourceDb.getCollection(sourceCollectionName);
            targetDb = ((MongoClient)targetConnection.getClient()).getDB(targetDbName);
            targetCollection = targetDb.getCollection(targetCollectionName);

            for (Object value : sources) {
                // Cancel is checked only before each pair; pairs already written stay written, and
                // the delete loop below still runs.
                if(cancelRequested)
                    break;

                ValuePair pair = (ValuePair)value;

                Object sourceId;
                Object targetId;
                // With direction TARGET, the pair's second id is read from the source collection
                // and its first id names the target document.
                if(direction == EndpointSide.SOURCE) {
                    sourceId = pair.first;
                    targetId = pair.second;
                } else { // TARGET
                    // Swap positions depending on which side is copied
                    sourceId = pair.second;
                    targetId = pair.first;
                }
                checkedCount++;

                // A pair with no source id counts as checked but writes nothing.
                if(sourceId == null)
                    continue;

                // If the id is not null, it should exist in the collection
                doc = sourceCollection.findOne(sourceId);
                if (doc != null) { // if the record was removed, then skip it
                    if(targetId == null) { // INSERT target = source
                        // Example: a pair (A, null) whose id A already exists in the target only
                        // raises skippedCount; otherwise the document is inserted and the pair
                        // becomes (A, A).
                        if (targetCollection.findOne(sourceId) != null) { // check if document with the same id already exists
                            skippedCount++;
                            continue;
                        }
                        targetCollection.insert(doc, WriteConcern.ACKNOWLEDGED);
                        processedCount++;
                        // Record the ids in the result collection
                        pair.second = sourceId;
                        pair.first = sourceId;
                        pair.dirty = true;
                    } else if (overwrite) { // UPDATE target = source DBO
                        // The source document takes the target's _id so the update rewrites that
                        // document; upsert true creates it if it has been removed in the meantime.
                        doc.put("_id", targetId);
                        targetCollection.update(new BasicDBObject("_id", targetId), doc, true, false,
                                WriteConcern.ACKNOWLEDGED);
                        pair.dirty = true;
                        processedCount++;
                    } else { // REPLACE (delete then insert). dest == source
                        targetCollection.remove(new BasicDBObject("_id", targetId));
                        targetCollection.insert(doc, WriteConcern.ACKNOWLEDGED);
                        processedCount++;
                        pair.second = sourceId;
                        pair.first = sourceId;
                        pair.dirty = true;
                    }
                }
            }
            if(deleteIds != null) {
                // Remove the listed ids from the target collection
                for (Object value : deleteIds) {
                    // Counted before the remove, so a failing remove still advances progress.
                    deletedCount++;
                    targetCollection.remove(new BasicDBObject("_id", value), WriteConcern.ACKNOWLEDGED);
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            // Set even when an exception leaves run, so anyone watching does not wait forever.
            finished = true;
        }
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public int getDeletedCount() {
        return deletedCount;
    }
}
