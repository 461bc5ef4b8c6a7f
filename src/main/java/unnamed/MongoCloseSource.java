/*
 * Configures a TargetCollectionWriter to copy from the source connection's collection into the
 * target collection, with addToResult and buildRecords switched off. On completion it closes the
 * source connection through the connection pool.
 */
package unnamed;

import com.mongodb.MongoClient;

public class MongoCloseSource extends TargetCollectionWriter {
    protected final Connection2 clientHolder;

    public MongoCloseSource(Connection2 target, String targetDatabase, String targetCollection,
            Connection2 source, String sourceDatabase, String sourceCollection,
            String idKey, DocumentCopyMode copyMode, RetrievalCallback originalFeedback, ConnectionManager connectionPool) {
        // The cast to MongoClient throws ClassCastException if the source connection holds any
        // other client type.
        super((MongoClient) source.getClient(), sourceDatabase, sourceCollection, idKey, null, null, null, 0,
                0, target, targetDatabase, targetCollection, false, copyMode, originalFeedback, connectionPool);
        this.clientHolder = source;
        addToResult = false;
        buildRecords = false;
    }

    @Override
    protected boolean onCompleted(String[] args) {
        // super.onCompleted is not called, so the parent's completion logic is skipped and true is
        // returned unconditionally.
        connectionPool.closeConnection(clientHolder);
        return true;
    }

}
