package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;
import com.mongodb.WriteResult;

import org.pmw.tinylog.Logger;

/**
 * Update a document in the database, optionally every matching one. This task does
 * not modify nodes in the UI tree.
 *
 */
final class UpdateWithUpsertTask extends CountingTask {
	final Connection2 connection;
	final String database;
	final String collection;
	final BasicDBObject query;
	final BasicDBObject update;
	final boolean multi;
	final boolean throwIfNotFound;

	UpdateWithUpsertTask(Connection2 connection, String database,
	    String collection, BasicDBObject query, BasicDBObject update, boolean multi, boolean throwIfNotFound) {
		this.connection = connection;
		this.database = database;
		this.collection = collection;
		this.query = query;
		this.update = update;
		this.multi = multi;
		this.throwIfNotFound = throwIfNotFound;
	}

	@Override
	public void run() {
      // upsert is false; multi decides whether every matching document is updated.
      WriteResult result = ((MongoClient) connection.getClient()).getDB(database).getCollection(collection).update(query, update, false, multi,
          WriteConcern.ACKNOWLEDGED);

      processedCount = result.getN();
      // Zero matches is logged and tolerated unless throwIfNotFound is set; processedCount stays 0
      // for the caller.
      if (processedCount < 1) {
        Logger.error(result.toString());
        if (throwIfNotFound)
          throw new IllegalStateException("No documents updated"); //$NON-NLS-1$
      } else {
        Logger.debug(result.toString());
      }
	}
}
