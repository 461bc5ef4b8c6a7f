/*
 * Runs a single update command against one collection with acknowledged write concern. The count
 * the server reports is stored in the inherited processedCount, where an update callback can turn
 * it into a message.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import com.mongodb.WriteConcern;

class UpdateDocumentsTask extends CountingTask {
	UpdateDocumentsTask(MongoDocumentOperations owner, Connection2 connection, String databaseName, String collectionName, BasicDBObject query, BasicDBObject update, boolean upsert, boolean multi) {
		this.owner = owner;
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.query = query;
		this.update = update;
		this.upsert = upsert;
		this.multi = multi;
	}
	
	final Connection2 connection;
	final String databaseName;
	final String collectionName;
	final BasicDBObject query;
	final BasicDBObject update;
	final boolean upsert;
	final boolean multi;
	final MongoDocumentOperations owner;
	
	@Override
	public void run() {
		// Reset first so that an update that throws leaves 0 instead of a count from an earlier
		// run.
		processedCount = 0;
		// With upsert, a document is inserted when nothing matches; with multi, all matches are
		// updated rather than one. getN reads the count from the acknowledged write result.
		processedCount = ((MongoClient)connection.getClient()).getDB(databaseName).getCollection(collectionName)
				.update(query, update, upsert, multi, WriteConcern.ACKNOWLEDGED).getN();
	}
}
