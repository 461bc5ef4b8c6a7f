/*
 * Writes a new value in up to two steps. If filterUpdate is given, it is first applied to a single
 * document matching filter. Then update is applied to the documents matching query, one or all
 * depending on multi. processedCount comes only from the second update, and a count of zero throws
 * even in multi mode.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import org.pmw.tinylog.Logger;

class SetValueJob extends CountingTask {

    public void run() {
        DBCollection dbColl = ((MongoClient) this.connection.getClient()).getDB(this.db).getCollection(this.collection);
        // A null filterUpdate skips the first step, so filter is only read when filterUpdate is
        // present.
        if (this.filterUpdate != null) {
            Logger.debug("q=" + this.filter.toString());
            Logger.debug("u=" + this.filterUpdate.toString());
            WriteResult wrf = dbColl.update(this.filter,
                    this.filterUpdate, false, false, WriteConcern.ACKNOWLEDGED);
            // The result of the first update is only logged: its count is not added, and zero
            // matches there do not fail the job.
            Logger.debug(wrf.toString());
        }
        Logger.debug("q=" + this.query.toString());
        Logger.debug("u=" + this.update.toString());
        WriteResult wr = dbColl.update(this.query,
                this.update, false, this.multi, WriteConcern.ACKNOWLEDGED);
        processedCount = wr.getN();
        Logger.debug(wr.toString());

        // Unlike the rename update, this check also applies when multi is true.
        if (processedCount < 1) {
            throw new IllegalStateException("New value could not be written into document");
        }
    }

    final Connection2 connection;
    final String db;
    final String collection;
    final BasicDBObject filterUpdate;
    final BasicDBObject filter;
    final BasicDBObject query;
    final BasicDBObject update;
    final boolean multi;
    final MongoDocumentOperations fOperations;

    SetValueJob(final MongoDocumentOperations operations, final Connection2 connection, final String db,
            final String collection,
            final BasicDBObject filterUpdate, final BasicDBObject filter,
            final BasicDBObject query, final BasicDBObject update, final boolean multi) {
        super();
        this.fOperations = operations;
        this.connection = connection;
        this.db = db;
        this.collection = collection;
        this.filterUpdate = filterUpdate;
        this.filter = filter;
        this.query = query;
        this.update = update;
        this.multi = multi;
    }
}
